/*
 * Receives Spring events that wrap CQRS events, takes out the CQRS event, asks the injected
 * register for its listeners and hands the event to each one in turn. Each delivery goes through
 * the overridable dispatchEvent, which here calls the listener directly on the publishing thread.
 * Subclasses can change how one listener is reached while keeping the lookup and the error raised
 * when there are no listeners.
 */
package org.elbetor.commons.cqrs.bus.spring;

import java.util.List;

import org.elbetor.commons.cqrs.bus.ApplicationEventRegister;
import org.elbetor.commons.cqrs.event.ApplicationEvent;
import org.elbetor.commons.cqrs.event.ApplicationEventListener;
import org.elbetor.commons.cqrs.event.spring.EventCQRS;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;

public class ApplicationEventListenerDispatcher implements ApplicationListener<EventCQRS> {

    private static final Logger log = LoggerFactory.getLogger(ApplicationEventListenerDispatcher.class);

    @Autowired
    private ApplicationEventRegister applicationEventRegister;


    @Override
    public void onApplicationEvent(EventCQRS event) {

        // EventCQRS carries the CQRS event as its source, and getSource gives it back as an
        // ApplicationEvent.
        ApplicationEvent cqrsApplicationEvent = event.getSource();

        publishEvent(cqrsApplicationEvent);

    }

    private void publishEvent(ApplicationEvent cqrsApplicationEvent) {

        List<ApplicationEventListener<?>> cqrsEventListeners = applicationEventRegister.getListenersForEvent(cqrsApplicationEvent);

        // With ApplicationEventRegisterImpl, null means no registered class matched the event,
        // because that register turns an empty result into null.
        if (null != cqrsEventListeners) {

            // Listeners get the event in list order, and if one dispatch throws, the listeners
            // after it are skipped.
            for (ApplicationEventListener<?> cqrsEventListener : cqrsEventListeners) {
                dispatchEvent(cqrsEventListener, cqrsApplicationEvent);
            }

        } else {
            log.error("No listeners for event: {}", cqrsApplicationEvent);
            // An event with no listener is an error: it is logged and then thrown out of
            // onApplicationEvent to the code that published it.
            throw new RuntimeException("No listeners for event: " + cqrsApplicationEvent);
        }

    }

    /**
     * Calls event's listener {@link ApplicationEventListener#onApplicationEvent(ApplicationEvent)}
     * method passing received event and waits until it is handled.
     *
     * @param cqrsEventListener
     * @param cqrsApplicationEvent
     */
    @SuppressWarnings("unchecked")
    protected void dispatchEvent(ApplicationEventListener cqrsEventListener, ApplicationEvent cqrsApplicationEvent) {
        // The raw listener type lets any event through, so type agreement rests on the register
        // matching listeners by event class.
        cqrsEventListener.onApplicationEvent(cqrsApplicationEvent);

    }
}
