/*
 * Adapts the CQRS publisher onto Spring's event publisher: each CQRS event is wrapped in an
 * EventCQRS and published, so it reaches listeners such as ApplicationEventListenerDispatcher.
 */
package org.elbetor.commons.cqrs.bus.spring;

import org.elbetor.commons.cqrs.bus.ApplicationEventPublisher;
import org.elbetor.commons.cqrs.event.ApplicationEvent;
import org.elbetor.commons.cqrs.event.spring.EventCQRS;
import org.springframework.context.ApplicationEventPublisherAware;

public class ApplicationEventPublisherImpl implements ApplicationEventPublisher, ApplicationEventPublisherAware {

    private org.springframework.context.ApplicationEventPublisher publisher;

    @Override
    public void setApplicationEventPublisher(org.springframework.context.ApplicationEventPublisher publisher) {
        // Spring calls this for ApplicationEventPublisherAware beans, and publish needs it to have
        // run first.
        this.publisher = publisher;
    }

    @Override
    public void publish(ApplicationEvent applicationEvent) {
        publisher.publishEvent(new EventCQRS(applicationEvent));
    }

}
