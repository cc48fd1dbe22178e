/*
 * Filters Hibernate post-insert, post-update, post-delete and post-load callbacks before handing
 * them to subclass hooks. Each callback logs the event at debug level, then checks two conditions
 * in order: the entity's runtime class is not AuditLog, and the injected discriminator accepts the
 * single operation type of that callback. Only when both pass does it take the current time and
 * call the matching abstract hook, so subclasses never see rejected events.
 */
package org.elbetor.commons.auditlog.listener.impl.hibernate;

import java.util.ArrayList;
import java.util.Date;

import org.hibernate.event.spi.PostDeleteEvent;
import org.hibernate.event.spi.PostDeleteEventListener;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PostLoadEvent;
import org.hibernate.event.spi.PostLoadEventListener;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.listener.config.IAuditLogDiscriminator;
import org.elbetor.commons.auditlog.type.OperationType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base listener for post insert, delete, update and load events. Events on
 * {@link AuditLog} entities are skipped; the rest are passed to the subclass
 * when the {@link IAuditLogDiscriminator} allows the
 * {@link OperationType operation} for the entity.
 */
public abstract class AbstractAuditLogListener implements PostInsertEventListener, PostDeleteEventListener, PostUpdateEventListener, PostLoadEventListener {

	
	private static final Logger log = LoggerFactory.getLogger(AbstractAuditLogListener.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Injected by setter and used by every callback, so it has to be set before Hibernate delivers
	 * the first event.
	 */
	private IAuditLogDiscriminator auditLogDiscriminator;

	/**
	 * Method listen for load operation.
	 *
	 *
	 * @param event
	 *            - the PostLoadEvent event
	 */
	@Override
	public void onPostLoad(PostLoadEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("onPostLoad(PostLoadEvent event): {}", event.toString());
		}

		// The AuditLog check runs first, so audit rows written by a subclass never reach the
		// discriminator and never produce audit rows of their own.
		if (isNotAuditLogInstance(event.getEntity()) && isAuditOperationAllowed(event.getEntity(), OperationType.LOAD)) {
			Date eventTime = getCurrentTime();

			onPostLoadEvent(eventTime, event);
		}
	}

	/**
	 * Asks the discriminator whether the operation is audited for the entity.
	 *
	 * @param entity
	 * @param type
	 *
	 */

	private boolean isAuditOperationAllowed(Object entity, OperationType type) {
		// Wraps the one type in a fresh list to fit the discriminator's list-based signature; a
		// false answer is logged at debug level with the entity and type.
		ArrayList<OperationType> operations = new ArrayList<OperationType>();
		operations.add(type);
		if (auditLogDiscriminator.auditOperator(entity, operations)) {
			return true;
		}
		if (log.isDebugEnabled()) {
			log.debug("isAuditOperationAllowed(Object, OperationType) return FALSE for entity: {} operation {}", entity, type);
		}
		return false;
	}

	@Override
	public void onPostUpdate(PostUpdateEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("onPostUpdate(PostUpdateEvent event): {}", event.toString());
		}

		if (isNotAuditLogInstance(event.getEntity()) && isAuditOperationAllowed(event.getEntity(), OperationType.UPDATE)) {

			Date eventTime = getCurrentTime();
			onPostUpdateEvent(eventTime, event);
		}
	}

	@Override
	public void onPostDelete(PostDeleteEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("onPostDelete(PostDeleteEvent event): {}", event.toString());
		}

		if (isNotAuditLogInstance(event.getEntity()) && isAuditOperationAllowed(event.getEntity(), OperationType.DELETE)) {
			Date eventTime = getCurrentTime();

			onPostDeleteEvent(eventTime, event);
		}
	}

	@Override
	public void onPostInsert(PostInsertEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("onPostInsert(PostInsertEvent event): {}", event.toString());
		}
		if (isNotAuditLogInstance(event.getEntity()) && isAuditOperationAllowed(event.getEntity(), OperationType.INSERT)) {
			Date eventTime = getCurrentTime();

			onPostInsertEvent(eventTime, event);
		}
	}

	private boolean isNotAuditLogInstance(Object entity) {
		// Compares exact class names, so only objects whose runtime class is AuditLog itself are
		// skipped.
		return !entity.getClass().getName().equals(AuditLog.class.getName());
	}

	private Date getCurrentTime() {
		// Taken once per accepted event, after filtering, so the hook gets a single timestamp for
		// the whole event.
		return new Date(System.currentTimeMillis());
	}

	public abstract void onPostLoadEvent(Date eventTime, PostLoadEvent event);

	public abstract void onPostUpdateEvent(Date eventTime, PostUpdateEvent event);

	public abstract void onPostDeleteEvent(Date eventTime, PostDeleteEvent event);

	public abstract void onPostInsertEvent(Date eventTime, PostInsertEvent event);

    public void setAuditLogDiscriminator(IAuditLogDiscriminator auditLogDiscriminator) {
        this.auditLogDiscriminator = auditLogDiscriminator;
    }
}
