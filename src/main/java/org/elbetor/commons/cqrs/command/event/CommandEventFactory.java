/*
 * Creates the started, completed and failed events for a command; a failed event carries the
 * exception that ended the command.
 */
package org.elbetor.commons.cqrs.command.event;

import org.elbetor.commons.cqrs.command.Command;

public interface CommandEventFactory {

    <C extends Command> CommandEvent.Started started(C command);

    <C extends Command> CommandEvent.Completed success(C command);

    <C extends Command> CommandEvent.Failed failed(C command, Exception ex);
}
