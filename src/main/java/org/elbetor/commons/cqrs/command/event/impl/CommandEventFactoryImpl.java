/*
 * Builds the started, completed or failed event for a command and rejects a null command or
 * exception at once with NullPointerException, so each event holds the values it needs.
 */
package org.elbetor.commons.cqrs.command.event.impl;

import java.util.Objects;

import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.event.CommandEvent;
import org.elbetor.commons.cqrs.command.event.CommandEventFactory;

public class CommandEventFactoryImpl implements CommandEventFactory
{

    @Override
    public <C extends Command> CommandEvent.Started started(C command)
    {
        return new CommandEventStartedImpl<>(Objects.requireNonNull(command));
    }

    @Override
    public <C extends Command> CommandEvent.Completed success(C command)
    {
        return new CommandEventCompletedImpl<>(Objects.requireNonNull(command));
    }

    @Override
    public <C extends Command> CommandEvent.Failed failed(C command, Exception exception)
    {
        // The exception is checked here and again by the failed event's own constructor.
        return new CommandEventFailedImpl<>(Objects.requireNonNull(command), Objects.requireNonNull(exception));
    }
}
