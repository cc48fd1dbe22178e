/*
 * Executes one command: tells the listener it started, calls the handler, then reports success. If
 * any exception occurs, it instead publishes a failure event and passes the same event to the
 * listener. All event objects come from the CommandEventFactory.
 */
package org.elbetor.commons.cqrs.bus.spring;

import java.util.Objects;

import org.elbetor.commons.cqrs.bus.ApplicationEventPublisher;
import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandHandler;
import org.elbetor.commons.cqrs.command.CommandListener;
import org.elbetor.commons.cqrs.command.event.CommandEvent;
import org.elbetor.commons.cqrs.command.event.CommandEventFactory;

class CommandExecutorImpl implements CommandExecutor {

    private final ApplicationEventPublisher publisher;
    private final CommandEventFactory eventFactory;

    CommandExecutorImpl(ApplicationEventPublisher publisher, CommandEventFactory eventFactory) {
        this.publisher = Objects.requireNonNull(publisher);
        this.eventFactory = Objects.requireNonNull(eventFactory);
    }


    /**
     * Handle dispatched command
     *
     * @param command received command
     */
    @Override
    public <C extends Command> void execute(C command, CommandHandler<C> handler, CommandListener listener) {
        // Null arguments fail with NullPointerException before any notification is sent.
        Objects.requireNonNull(handler);
        Objects.requireNonNull(command);
        Objects.requireNonNull(listener);
        try {
            // commandStarted is inside the try, so if the listener itself throws here, that counts
            // as a command failure and the handler is never called.
            listener.commandStarted(eventFactory.started(command));

            handler.handleCommand(command);
        } catch (Exception e) {

            CommandEvent.Failed failed = eventFactory.failed(command, e);
            // Only failures are published, and they are published before the listener is told.
            publisher.publish(failed);
            listener.commandFailed(failed);
            return;
        }
        // This is outside the try, so an exception from commandCompleted goes to the caller
        // instead of becoming a failure event.
        listener.commandCompleted(eventFactory.success(command));
    }

}
