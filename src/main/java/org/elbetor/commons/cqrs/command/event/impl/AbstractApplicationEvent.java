package org.elbetor.commons.cqrs.command.event.impl;

import java.util.Objects;

import org.elbetor.commons.cqrs.event.ApplicationEvent;

/**
 * Base of the application events: holds the source of the event.
 *
 * @param <C> type of the source
 */
public abstract class AbstractApplicationEvent<C> implements ApplicationEvent
{
    private static final long serialVersionUID = 1L;

    protected final C source;

    protected AbstractApplicationEvent(C source)
    {
        // A null source fails fast here with NullPointerException.
        this.source = Objects.requireNonNull(source);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getSource()
    {
        // The cast is unchecked; a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) source;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "{" +
                "source=" + source +
                '}';
    }
}
