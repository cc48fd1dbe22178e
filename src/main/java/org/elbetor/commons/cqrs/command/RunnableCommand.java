/*
 * Wraps a Runnable as a command with an optional type. It is created through of, and run executes
 * the wrapped code on the calling thread.
 */
package org.elbetor.commons.cqrs.command;

import java.util.Objects;
import java.util.Optional;

public class RunnableCommand implements Command {
    private final Runnable runnable;
    private final CommandType commandType;

    public static RunnableCommand of(Runnable runnable, CommandType commandType) {
        return new RunnableCommand(runnable, commandType);
    }

    private RunnableCommand(Runnable runnable, CommandType commandType) {
        // The runnable is required, so a null runnable fails at creation with
        // NullPointerException.
        this.runnable = Objects.requireNonNull(runnable, "runnable");
        // The type may be null; getCommandType then returns an empty Optional.
        this.commandType = commandType;
    }

    public void run() {
        this.runnable.run();
    }

    @Override
    public Optional<CommandType> getCommandType() {
        return Optional.ofNullable(this.commandType);
    }
}
