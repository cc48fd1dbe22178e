/*
 * Receives the three lifecycle events of a dispatched command: started, completed and failed.
 */
package org.elbetor.commons.cqrs.command;

import org.elbetor.commons.cqrs.command.event.CommandEvent;

public interface CommandListener {
    void commandStarted(CommandEvent.Started event);

    void commandCompleted(CommandEvent.Completed event);

    void commandFailed(CommandEvent.Failed event);

    /**
     * Only onException needs writing, so a lambda fits here. Started and completed events are
     * ignored.
     */
    interface OnError extends CommandListener {

        default void commandStarted(CommandEvent.Started event) {
        }

        default void commandCompleted(CommandEvent.Completed event) {
        }

        default void commandFailed(CommandEvent.Failed event) {
            // A failure is forwarded with its source command and exception.
            onException(event.getSource(), event.getException());
        }

        void onException(Command command, Exception e);
    }
}
