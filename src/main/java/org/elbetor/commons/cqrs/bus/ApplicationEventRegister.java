/*
 * Declares how event listeners are added, and how the listeners matching a given event are later
 * looked up as a list.
 */
package org.elbetor.commons.cqrs.bus;

import java.util.List;

import org.elbetor.commons.cqrs.event.ApplicationEvent;
import org.elbetor.commons.cqrs.event.ApplicationEventListener;

public interface ApplicationEventRegister {

    void registerListener(ApplicationEventListener<?> applicationEventListener);

    List<ApplicationEventListener<?>> getListenersForEvent(ApplicationEvent event);
}
