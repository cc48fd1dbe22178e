/*
 * Turns accepted Hibernate events into AuditLog rows: a per-operation resolver lists property
 * differences, the creator turns them into AuditLog entities, and these are saved. Load, update
 * and delete rows are persisted through the session that raised the event, while insert rows go
 * through a separate stateless session with its own transaction. Each resolver and the creator are
 * injected by setter and must be set before events arrive.
 */
package org.elbetor.commons.auditlog.listener.impl.hibernate;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.StatelessSession;
import org.hibernate.event.spi.PostDeleteEvent;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostLoadEvent;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.persister.entity.EntityPersister;
import org.elbetor.commons.auditlog.difference.IDiffAuditLogCreator;
import org.elbetor.commons.auditlog.difference.IDiffObjectResolver;
import org.elbetor.commons.auditlog.difference.PropertyDifference;
import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.type.OperationType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAuditLogListener extends AbstractAuditLogListener {

	private static final Logger log = LoggerFactory.getLogger(DefaultAuditLogListener.class);

	private static final long serialVersionUID = -8150952116540506278L;

	
	
	/**
	 * One resolver per operation type; each hook uses only its own.
	 */
	private IDiffObjectResolver updatedObjectDifferencesResolver;
	private IDiffObjectResolver loadedObjectDifferencesResolver;
	private IDiffObjectResolver insertedObjectDifferencesResolver;
	private IDiffObjectResolver deletedObjectDifferencesResolver;
	private IDiffAuditLogCreator diffAuditLogCreator;

	

	@Override
	public void onPostLoadEvent(Date eventTime, PostLoadEvent event) {
		Object entity = event.getEntity();

		// Passes the entity first and null second, the same shape as delete and the reverse of
		// insert.
		List<PropertyDifference> differences = loadedObjectDifferencesResolver.resolveDifferences(entity, null);
		List<AuditLog> auditLogList = diffAuditLogCreator.createAuditLogListFromDifferences(eventTime, entity, OperationType.LOAD, differences);
		saveAuditLog(event.getSession(), auditLogList);
	}

	/**
	 * persist attaches each row to the event's session, so rows are written when that session
	 * flushes, not here; an empty list saves nothing.
	 */
	private void saveAuditLog(Session session, List<AuditLog> auditLogList) {
		for (AuditLog auditLog : auditLogList) {
			session.persist(auditLog);
			if (log.isDebugEnabled()) {
				log.debug("saveAuditLog(Session, List<AuditLog>) - AuditLog auditLog=" + auditLog);
			}
		}
	}

	@Override
	public void onPostUpdateEvent(Date eventTime, PostUpdateEvent event) {
		// The update resolver gets the whole event rather than entity objects, so it has access to
		// the event's old and new state.
		List<PropertyDifference> differences = updatedObjectDifferencesResolver.resolveDifferences(event);
		List<AuditLog> auditLogList = diffAuditLogCreator.createAuditLogListFromDifferences(eventTime, event.getEntity(), OperationType.UPDATE, differences);
		saveAuditLog(event.getSession(), auditLogList);
	}

	@Override
	public void onPostDeleteEvent(Date eventTime, PostDeleteEvent event) {
		Object entity = event.getEntity();

		List<PropertyDifference> differences = deletedObjectDifferencesResolver.resolveDifferences(entity, null);
		List<AuditLog> auditLogList = diffAuditLogCreator.createAuditLogListFromDifferences(eventTime, entity, OperationType.DELETE, differences);
		saveAuditLog(event.getSession(), auditLogList);
	}

	@Override
	public void onPostInsertEvent(Date eventTime, PostInsertEvent event) {
		Object entity = event.getEntity();

		// Null first and the entity second, the reverse of load and delete.
		List<PropertyDifference> differences = insertedObjectDifferencesResolver.resolveDifferences(null, entity);
		List<AuditLog> auditLogList = diffAuditLogCreator.createAuditLogListFromDifferences(eventTime, entity, OperationType.INSERT, differences);

		// Inserted audit logs are written in their own stateless session and transaction
		StatelessSession openStatelessSession = null;
		try {
			// The stateless session comes from the persister's session factory, not from the
			// event's session, so these rows are committed by their own transaction, apart from
			// the one that raised the event.
			openStatelessSession = event.getPersister().getFactory().openStatelessSession();
			openStatelessSession.beginTransaction();
			saveAuditLog(openStatelessSession, auditLogList);
			openStatelessSession.getTransaction().commit();
		} finally {
			// Closing in finally frees the session even when beginning the transaction, inserting
			// or committing throws; the exception still propagates.
			if (openStatelessSession != null) {
				openStatelessSession.close();
			}
		}

	}

	private void saveAuditLog(StatelessSession session, List<AuditLog> auditLogList) {
		for (AuditLog auditLog : auditLogList) {
			// insert writes each row immediately, since a stateless session keeps no persistence
			// context.
			session.insert(auditLog);
			if (log.isDebugEnabled()) {
				log.debug("saveAuditLog(StatelessSession, List<AuditLog>) - AuditLog auditLog=" + auditLog);
			}
		}
	}

	/**
	 * Hibernate asks this whether the listener needs post-commit handling; it returns false for
	 * every persister.
	 */
	public boolean requiresPostCommitHanding(EntityPersister persister) {
		return false;
	}

	/**
	 * Setters wire the collaborators; none is checked for null here.
	 */
	public void setUpdatedObjectDifferencesResolver(IDiffObjectResolver updatedObjectDifferencesResolver) {
		this.updatedObjectDifferencesResolver = updatedObjectDifferencesResolver;
	}

	public void setLoadedObjectDifferencesResolver(IDiffObjectResolver loadedObjectDifferencesResolver) {
		this.loadedObjectDifferencesResolver = loadedObjectDifferencesResolver;
	}

	public void setInsertedObjectDifferencesResolver(IDiffObjectResolver insertedObjectDifferencesResolver) {
		this.insertedObjectDifferencesResolver = insertedObjectDifferencesResolver;
	}

	public void setDeletedObjectDifferencesResolver(IDiffObjectResolver deletedObjectDifferencesResolver) {
		this.deletedObjectDifferencesResolver = deletedObjectDifferencesResolver;
	}

	public void setDiffAuditLogCreator(IDiffAuditLogCreator diffAuditLogCreator) {
		this.diffAuditLogCreator = diffAuditLogCreator;
	}

	

}
