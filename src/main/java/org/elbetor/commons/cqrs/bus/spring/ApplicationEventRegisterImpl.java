/*
 * Groups listeners by the event class each one declares, starting from the list given to the
 * constructor. A lookup collects every group whose class is the event's own class or one of its
 * supertypes. So a listener for a base event class also receives events of its subclasses. When
 * nothing matches, the lookup returns null instead of an empty list.
 */
package org.elbetor.commons.cqrs.bus.spring;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.elbetor.commons.cqrs.bus.ApplicationEventRegister;
import org.elbetor.commons.cqrs.event.ApplicationEvent;
import org.elbetor.commons.cqrs.event.ApplicationEventListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationEventRegisterImpl implements ApplicationEventRegister {

    private static final Logger log = LoggerFactory.getLogger(ApplicationEventRegisterImpl.class);

    /**
     * Each value is a LinkedList kept in registration order. No duplicate check is made, so a
     * listener registered twice is called twice.
     */
    private final Map<Class<?>, List<ApplicationEventListener<?>>> registeredListeners = new HashMap<>();

    public ApplicationEventRegisterImpl(List<ApplicationEventListener<?>> listeners) {
        listeners.forEach(this::registerListener);
    }

    /**
     * Register ApplicationEventListener
     *
     * @param listener ApplicationEventListener
     */
    public void registerListener(ApplicationEventListener<?> listener) {

        Class<?> eventListened = listener.eventListened();
        List<ApplicationEventListener<?>> cqrsEventListeners = registeredListeners.get(eventListened);

        if (null == cqrsEventListeners) {
            synchronized (registeredListeners) {
                // computeIfAbsent under the lock makes two first registrations for one class share
                // a single list; the unlocked get above is only a shortcut.
                cqrsEventListeners = registeredListeners.computeIfAbsent(eventListened, k -> new LinkedList<>());
            }
        }

        cqrsEventListeners.add(listener);

        log.debug("Registered ApplicationEventListener {} for Event: {}", listener.getClass(), listener.eventListened());

    }


    /**
     * Returns ApplicationEventListener list for given ApplicationEvent
     *
     * @param event ApplicationEvent
     * @return List<ApplicationEventListener>
     */
    @Override
    public List<ApplicationEventListener<?>> getListenersForEvent(ApplicationEvent event) {
        // Example: with listeners under a base class B and under its subclass X, an event of class
        // X matches both keys. HashMap iteration order decides which group comes first.
        List<ApplicationEventListener<?>> listeners = registeredListeners.keySet().stream()
                .filter(k -> k.isAssignableFrom(event.getClass()))
                .flatMap(k -> registeredListeners.get(k).stream())
                .collect(Collectors.toList());
        // Null stands for no match, and ApplicationEventListenerDispatcher turns it into an
        // exception.
        return listeners.isEmpty() ? null : listeners;
    }

}
