/*
 * Names a command category; enums already have name(), so an enum can implement this.
 */
package org.elbetor.commons.cqrs.command;

public interface CommandType {

    String name();
}
