/*
 * Wraps this library's own application event in a Spring ApplicationEvent so it can be published
 * through Spring, and returns it typed from getSource.
 */
package org.elbetor.commons.cqrs.event.spring;

import org.springframework.context.ApplicationEvent;

public class EventCQRS extends ApplicationEvent
{
    public EventCQRS(org.elbetor.commons.cqrs.event.ApplicationEvent source)
    {
        super(source);
    }

    @Override
    public org.elbetor.commons.cqrs.event.ApplicationEvent getSource()
    {
        return (org.elbetor.commons.cqrs.event.ApplicationEvent) super.getSource();
    }
}
