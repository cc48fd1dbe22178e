/*
 * Combines the started, completed and failed event stores into one type.
 */
package org.elbetor.commons.cqrs.bus;

public interface CommandEventStore extends CommandEventStartedStore, CommandEventCompletedStore,
        CommandEventFailedStore {
}
