/*
 * Registers one DefaultAuditLogListener with Hibernate for post-insert, post-delete, post-update
 * and post-load events once the container has built this object. Registration is skipped, with an
 * info log, when no listener was supplied or the active flag is false.
 */
package org.elbetor.commons.auditlog.listener.impl.hibernate;

import javax.annotation.PostConstruct;

import org.hibernate.SessionFactory;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.event.spi.PostDeleteEventListener;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PostLoadEventListener;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.hibernate.internal.SessionFactoryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditEventListenerWiring {
	private static final Logger log = LoggerFactory.getLogger(AuditEventListenerWiring.class);
	private final SessionFactory sessionFactory;
	private final DefaultAuditLogListener defaultAuditLogListener;

	public AuditEventListenerWiring(SessionFactory sessionFactory, DefaultAuditLogListener defaultAuditLogListener) {
		this.sessionFactory = sessionFactory;
		this.defaultAuditLogListener = defaultAuditLogListener;
	}

	/**
	 * Defaults to true; the setter only has an effect if it is called before registerListeners
	 * runs.
	 */
	private boolean auditlogActive = true;

	@PostConstruct
	public void registerListeners() {

		if (defaultAuditLogListener != null && auditlogActive) {

			// Reaches the listener registry through the SessionFactoryImpl service registry, so
			// the factory passed in must be that implementation or the cast fails.
			EventListenerRegistry eventListenerRegistry = ((SessionFactoryImpl) sessionFactory).getServiceRegistry().getService(EventListenerRegistry.class);

			// Appends rather than replaces, so listeners already registered for each event type
			// keep running alongside this one.
			eventListenerRegistry.appendListeners(EventType.POST_INSERT, new PostInsertEventListener[]{defaultAuditLogListener});
			eventListenerRegistry.appendListeners(EventType.POST_DELETE, new PostDeleteEventListener[]{defaultAuditLogListener});
			eventListenerRegistry.appendListeners(EventType.POST_UPDATE, new PostUpdateEventListener[]{defaultAuditLogListener});
			eventListenerRegistry.appendListeners(EventType.POST_LOAD, new PostLoadEventListener[]{defaultAuditLogListener});
		} else {
			log.info("AuditLog listener not activated. active:{}, listener: {}", auditlogActive, defaultAuditLogListener);
		}
	}

	public void setAuditlogActive(boolean auditlogActive) {
		this.auditlogActive = auditlogActive;
	}

}
