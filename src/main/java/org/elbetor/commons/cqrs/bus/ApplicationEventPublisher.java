/*
 * Declares a single entry point for sending an application event onward.
 */
package org.elbetor.commons.cqrs.bus;

import org.elbetor.commons.cqrs.event.ApplicationEvent;

public interface ApplicationEventPublisher {

    void publish(ApplicationEvent event);
}
