/*
 * Handles one event type and names, through eventListened, the event class it accepts.
 */
package org.elbetor.commons.cqrs.event;

import java.util.EventListener;

public interface ApplicationEventListener<E extends ApplicationEvent> extends EventListener {

    void onApplicationEvent(E event);

    Class<? extends E> eventListened();
}
