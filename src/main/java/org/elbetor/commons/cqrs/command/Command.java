/*
 * Marker type for dispatchable commands that adds nothing beyond the optional command type.
 */
package org.elbetor.commons.cqrs.command;

public interface Command extends CommandWithType {


}
