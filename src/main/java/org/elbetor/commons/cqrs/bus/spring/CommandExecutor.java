/*
 * Runs one command through its handler and reports its progress to a listener, for both
 * synchronous and asynchronous dispatchers.
 */
package org.elbetor.commons.cqrs.bus.spring;

import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandHandler;
import org.elbetor.commons.cqrs.command.CommandListener;

public interface CommandExecutor {
    <C extends Command> void execute(C command, CommandHandler<C> handler, CommandListener listener);
}
