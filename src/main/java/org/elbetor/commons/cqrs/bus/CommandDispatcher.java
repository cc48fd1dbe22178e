/*
 * Declares command dispatch with an optional lifecycle listener. Every default method ends in the
 * two-argument dispatchCommand, and plain runnables are wrapped as typed commands first.
 */
package org.elbetor.commons.cqrs.bus;

import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandListener;
import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.cqrs.command.RunnableCommand;
import org.elbetor.commons.cqrs.command.TransactionalRunnableCommand;

public interface CommandDispatcher {

    <C extends Command> void dispatchCommand(C command, CommandListener commandListener);

    /**
     * With no listener given, a failure is rethrown from the listener as a RuntimeException that
     * names the failed command and keeps the original exception as its cause. Started and
     * completed events are ignored.
     */
    default <C extends Command> void dispatchCommand(C command) {
        dispatchCommand(command, (CommandListener.OnError) (failedCommand, exception) -> {
            throw new RuntimeException("Error while processing command: " + failedCommand, exception);
        });
    }

    /**
     * Wraps the runnable in a RunnableCommand, so a null runnable fails with NullPointerException
     * before anything is dispatched.
     */
    default void dispatchNoTransactional(Runnable runnable, CommandListener commandListener, CommandType commandType) {
        dispatchCommand(RunnableCommand.of(runnable,commandType), commandListener);
    }

    default void dispatchNoTransactional(Runnable runnable, CommandType commandType) {
        dispatchCommand(RunnableCommand.of(runnable,commandType));
    }
    /**
     * Uses the failure-rethrowing default listener, with the runnable wrapped as a
     * TransactionalRunnableCommand.
     */
    default void dispatchTransactional(Runnable runnable, CommandType commandType) {
        dispatchCommand(TransactionalRunnableCommand.of(runnable, commandType));
    }
}
