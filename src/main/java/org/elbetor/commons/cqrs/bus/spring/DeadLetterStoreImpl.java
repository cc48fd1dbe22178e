/*
 * Keeps a bounded, first-in-first-out buffer of failed command events that arrive as application
 * events, so callers can take them out one at a time with consumeFailed. When the buffer is full,
 * each new failure pushes out the oldest one, which is logged with its exception, and a flag
 * records that this has happened.
 */
package org.elbetor.commons.cqrs.bus.spring;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import org.elbetor.commons.cqrs.bus.DeadLetterStore;
import org.elbetor.commons.cqrs.command.event.CommandEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeadLetterStoreImpl implements DeadLetterStore
{
    private static final Logger log = LoggerFactory.getLogger(DeadLetterStoreImpl.class);

    public static final boolean FAIR = true;
    public static final int DEFAULT_MAX_CAPACITY = 1024;

    private final Queue<CommandEvent.Failed> lastFailedCommands;
    private final int maxCapacity;
    private boolean overflow;

    public DeadLetterStoreImpl()
    {
        this(DEFAULT_MAX_CAPACITY);
    }

    public DeadLetterStoreImpl(int maxCapacity)
    {
        // ArrayBlockingQueue rejects a capacity below one with IllegalArgumentException; FAIR
        // makes threads waiting on the queue's lock get it in arrival order.
        this.lastFailedCommands = new ArrayBlockingQueue<>(maxCapacity, FAIR);
        this.maxCapacity = maxCapacity;
        this.overflow = false;
    }

    @Override
    public synchronized void onApplicationEvent(CommandEvent.Failed event)
    {
        // when full, the oldest failure is dropped to make room for the new one
        if (lastFailedCommands.size() >= maxCapacity)
        {
            // Nothing here clears the flag, so isOverflowFailed stays true after the first drop;
            // with capacity 2, a third failure drops the first and sets it.
            this.overflow = true;
            CommandEvent.Failed discarded = lastFailedCommands.remove();
            log.error("CommandEvent.Failed discarded because there are too many unhandled items. command: " + discarded.getCommand(), discarded.getException());
        }
        lastFailedCommands.add(event);
    }

    public CommandEvent.Failed consumeFailed()
    {
        // Returns null when no failure is stored.
        return lastFailedCommands.poll();
    }

    public boolean isOverflowFailed()
    {
        return overflow;
    }

    public Class<? extends CommandEvent.Failed> eventListened()
    {
        return CommandEvent.Failed.class;
    }

}
