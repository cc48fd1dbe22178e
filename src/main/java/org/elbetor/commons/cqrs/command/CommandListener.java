package org.elbetor.commons.cqrs.command;

import org.elbetor.commons.cqrs.command.event.CommandEvent;

public interface CommandListener {
    void commandStarted(CommandEvent.Started command);

    void commandCompleted(CommandEvent.Completed command);

    void commandFailed(CommandEvent.Failed command);

    interface OnError extends CommandListener {

        default void commandStarted(CommandEvent.Started command) {
        }

        default void commandCompleted(CommandEvent.Completed command) {
        }

        default void commandFailed(CommandEvent.Failed command) {
            onException(command.getSource(), command.getException());
        }

        void onException(Command command, Exception e);
    }
}
