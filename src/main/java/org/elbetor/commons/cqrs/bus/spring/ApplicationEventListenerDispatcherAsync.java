/*
 * Replaces the direct listener call with scheduling a commonj Work on the WorkManager injected as
 * "workManager". Each listener then runs on a thread of that manager instead of the publishing
 * thread. DispatchEventWork holds one listener and event pair and calls the listener when the
 * manager runs it. The listener lookup and the error for events without listeners still come from
 * the parent class.
 */
package org.elbetor.commons.cqrs.bus.spring;

import commonj.work.Work;
import commonj.work.WorkManager;

import org.elbetor.commons.cqrs.event.ApplicationEvent;
import org.elbetor.commons.cqrs.event.ApplicationEventListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * On each onApplicationEvent call schedules a {@link commonj.work.Work}
 * object in a {@link WorkManager}
 *
 * @see WorkManager#schedule(commonj.work.Work)
 */
public class ApplicationEventListenerDispatcherAsync extends ApplicationEventListenerDispatcher {

    private static final Logger log = LoggerFactory.getLogger(ApplicationEventListenerDispatcherAsync.class);

    @Autowired
    @Qualifier("workManager")
    private WorkManager workManager;


    /**
     * One unit of work per listener and event; it is protected so subclasses can schedule the same
     * work.
     */
    protected static class DispatchEventWork implements Work {

        private final ApplicationEventListener listener;
        private final ApplicationEvent event;

        public DispatchEventWork(ApplicationEventListener listener, ApplicationEvent event) {
            this.listener = listener;
            this.event = event;
        }

        @Override
        public void release() {
            //nothing to do
        }

        @Override
        public boolean isDaemon() {
            // In commonj, false marks the work as short-lived rather than long-running, so the
            // manager does not need to dedicate a thread to it.
            return false;
        }

        @Override
        public void run() {
            // Anything the listener throws stays on the worker thread and never reaches
            // dispatchEvent's caller, which has already returned.
            listener.onApplicationEvent(event);
        }
    }


    /**
     * Dispatches an event to a listener asynchronously
     *
     * @param listener event's listener
     * @param event    event to be dispatched to the listener
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void dispatchEvent(ApplicationEventListener listener, ApplicationEvent event) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("scheduling - dispatching event {} to listener {}", event, listener);
            }
            // The returned WorkItem is discarded, so nothing in this class tracks whether the
            // listener finished.
            workManager.schedule(new DispatchEventWork(listener, event));
        } catch (Exception e) {
            log.error("Failure dispatching event " + event.getClass() + " to listener " + listener, e);
            // Scheduling failures are rethrown unchecked, which also stops the parent loop before
            // it reaches the remaining listeners.
            throw new RuntimeException(e);
        }
    }

}
