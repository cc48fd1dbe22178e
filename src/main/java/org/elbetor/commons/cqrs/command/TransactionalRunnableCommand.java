/*
 * Wraps a Runnable as a command with an optional type. Being its own class, it stays distinct from
 * RunnableCommand to any check on the command class.
 */
package org.elbetor.commons.cqrs.command;

import java.util.Optional;

public class TransactionalRunnableCommand implements Command {
    private final Runnable runnable;
    private final CommandType commandType;

    public static TransactionalRunnableCommand of(Runnable runnable, CommandType commandType) {
        return new TransactionalRunnableCommand(runnable, commandType);
    }

    private TransactionalRunnableCommand(Runnable runnable, CommandType commandType) {
        // Unlike RunnableCommand, a null runnable is accepted here and only fails with
        // NullPointerException when run is called.
        this.runnable = runnable;
        this.commandType = commandType;
    }

    public void run() {
        this.runnable.run();
    }

    @Override
    public Optional<CommandType> getCommandType() {
        // A null type yields an empty Optional.
        return Optional.ofNullable(this.commandType);
    }
}
