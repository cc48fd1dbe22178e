/*
 * Event that marks a command as having failed, carrying the command and the exception that caused
 * it; a null exception is refused with NullPointerException.
 */
package org.elbetor.commons.cqrs.command.event.impl;

import java.util.Objects;

import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.event.CommandEvent;

class CommandEventFailedImpl<C extends Command> extends AbstractApplicationEvent<C> implements CommandEvent.Failed
{
    /**
     * Set once in the constructor and never null.
     */
    private final Exception exception;

    public CommandEventFailedImpl(C command, Exception exception)
    {
        super(command);
        this.exception = Objects.requireNonNull(exception);
    }

    @Override
    public Exception getException()
    {
        return exception;
    }


    @Override
    public String toString()
    {
        return "CommandEventFailedImpl{" +
                "source=" + source +
                ", exception=" + exception +
                '}';
    }
}
