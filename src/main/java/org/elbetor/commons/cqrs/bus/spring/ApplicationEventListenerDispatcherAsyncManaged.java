package org.elbetor.commons.cqrs.bus.spring;

import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.elbetor.commons.cqrs.event.ApplicationEvent;
import org.elbetor.commons.cqrs.event.ApplicationEventListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Event's listener dispatcher which creates new WorkItems to perform handle events.
 * Each time a WorkItem is created a {@link ApplicationEventListenerDispatcherAsyncManaged#maxFastEventDispatchers}
 * is checked (default value 32). If maxFastEventDispatchers is reached it remove all WorkItems which have been
 * finished or waits until some of them are finished (during a time period {@link ApplicationEventListenerDispatcherAsyncManaged#eventStormDelay}).
 * <p/>
 * Also considers that if there are a lot of events in short periods of time something may have gone wrong (event storm),
 * so if maxFastEventDispatchers is still reached after waiting, dispatching is delayed by {@link ApplicationEventListenerDispatcherAsyncManaged#eventStormDelay},
 * and if the running events exceed {@link ApplicationEventListenerDispatcherAsyncManaged#stormEventsThreshold} an exception is thrown.
 */
public class ApplicationEventListenerDispatcherAsyncManaged extends ApplicationEventListenerDispatcherAsync {

    private static final Logger log = LoggerFactory.getLogger(ApplicationEventListenerDispatcherAsyncManaged.class);

    @Autowired
    @Qualifier("workManager")
    private WorkManager workManager;

    private int maxFastEventDispatchers = 32;
    private int eventStormDelay = 500; // half second..no more event storm

    // let's consider an event storm when 30 seconds are wasted to dispatch events workmanager does not have free threads
    private int stormEventsThreshold = 30000 / eventStormDelay;


    private final List<WorkItem> runningEventDispatchers;

    public ApplicationEventListenerDispatcherAsyncManaged() {
        // The initial capacity comes from the default of 32; a value set later does not change it
        // and does not bound the list.
        runningEventDispatchers = new ArrayList<WorkItem>(maxFastEventDispatchers);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void dispatchEvent(ApplicationEventListener listener, ApplicationEvent event) {
        // Any failure, including an interrupt while waiting and the storm exception, reaches the
        // caller wrapped in a RuntimeException.
        try {
            if (log.isDebugEnabled()) {
                log.debug("scheduling - dispatching event {} to listener {}", event, listener);
            }

            // Worst case per event: up to eventStormDelay of polling plus another eventStormDelay
            // of sleep, about 1 s with defaults. Scheduling then goes ahead even if the list is
            // still full, so it can grow past maxFastEventDispatchers.
            if (waitForEventDispatchers()) {
                delayEventDispatching(event);
            }

            WorkItem workItem = workManager.schedule(new DispatchEventWork(listener, event));

            // schedule runs outside the lock; only the list itself is guarded.
            synchronized (runningEventDispatchers) {
                runningEventDispatchers.add(workItem);
            }

        } catch (Exception e) {
            log.error("Failure dispatching event " + event.getClass() + " to listener " + listener, e);
            throw new RuntimeException(e);
        }

    }


    /**
     * Returns true when the list is still at or above the limit after polling every 10 ms for up
     * to eventStormDelay ms. Polling stops early once removeCompletedWorkItems reports true.
     */
    private boolean waitForEventDispatchers() throws InterruptedException {
        if (runningEventDispatchers.size() < maxFastEventDispatchers) {
            return false;
        }
        long endTime = System.currentTimeMillis() + eventStormDelay;

        do {
            synchronized (runningEventDispatchers) {
                if (AsyncWorkUtils.removeCompletedWorkItems(runningEventDispatchers)) {
                    break;
                }
            }
            TimeUnit.MILLISECONDS.sleep(10);
        } while (System.currentTimeMillis() < endTime);

        log.debug("collecting event dispatchers, in progress: {}", runningEventDispatchers.size());
        return runningEventDispatchers.size() >= maxFastEventDispatchers;
    }

    private void delayEventDispatching(ApplicationEvent event) {
        // Only when more than stormEventsThreshold items (60 by default) are still registered does
        // dispatching fail. Below that, the event is delayed and then scheduled.
        if (runningEventDispatchers.size() > stormEventsThreshold) {
            throw new RuntimeException("Event storm! Too many concurrent events: " + runningEventDispatchers.size());
        }
        try {
            log.warn("Trying to prevent event storm. Delaying dispatching event '{}' because there are other {} running events. " +
                            "Please, consider using a greater value for 'maxFastEventDispatchers' config setting.", event,
                    runningEventDispatchers.size()
            );
            TimeUnit.MILLISECONDS.sleep(eventStormDelay);
        } catch (InterruptedException e) {
            // An interrupt cuts the delay short but does not cancel the dispatch. The flag is
            // restored for the caller.
            Thread.currentThread().interrupt();
        }
    }

    public int getMaxFastEventDispatchers() {
        return maxFastEventDispatchers;
    }

    /**
     * Sets maxFastEventDispatchers
     *
     * @param maxFastEventDispatchers
     */
    public void setMaxFastEventDispatchers(int maxFastEventDispatchers) {
        this.maxFastEventDispatchers = maxFastEventDispatchers;
    }

    public int getEventStormDelay() {
        return eventStormDelay;
    }

    /**
     * Sets eventStormDelay
     *
     * @param eventStormDelay
     */
    public void setEventStormDelay(int eventStormDelay) {
        this.eventStormDelay = eventStormDelay;
    }

    public int getStormEventsThreshold() {
        return stormEventsThreshold;
    }

    public void setStormEventsThreshold(int stormEventsThreshold) {
        this.stormEventsThreshold = stormEventsThreshold;
    }
}
