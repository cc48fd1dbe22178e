/*
 * Declares handler registration and lookup of the handler for a command instance. The type
 * parameter ties the returned handler to the command's type.
 */
package org.elbetor.commons.cqrs.bus;

import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandHandler;

public interface CommandHandlerRegistry {

    <C extends Command> CommandHandler<C> get(C command);

    <C extends Command> void register(CommandHandler<C> commandHandler);
}
