/*
 * Handles commands of one class and reports that class through commandHandled.
 */
package org.elbetor.commons.cqrs.command;

public interface CommandHandler<C extends Command> {

    void handleCommand(C command);

    Class<C> commandHandled();

}
