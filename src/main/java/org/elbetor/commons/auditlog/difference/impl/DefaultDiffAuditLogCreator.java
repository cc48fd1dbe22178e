/*
 * Turns a list of property differences into audit log records, one per difference, for a single
 * entity and operation. The entity class name, the entity id and the current user name are
 * computed once before the loop and copied into every record, so all records of one call share
 * them and only the property name and the old and new values vary. The user name comes from the
 * context data of an optional populator, read under a configurable key.
 */
package org.elbetor.commons.auditlog.difference.impl;

import es.ralranor.domain.IEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.hibernate.Hibernate;
import org.elbetor.commons.auditlog.difference.IDiffAuditLogCreator;
import org.elbetor.commons.auditlog.difference.PropertyDifference;
import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.type.OperationType;
import org.elbetor.commons.context.ContextData;
import org.elbetor.commons.context.CurrentContextPopulator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Crea un {@link AuditLog} por diferencia, con la fecha, la operación, la clase y el id de la entidad y el nombre del
 * usuario que guardan los datos del contexto actual (bajo la clave {@link #setUserNameKey(String) userNameKey}).
 */
public class DefaultDiffAuditLogCreator implements IDiffAuditLogCreator {

	private static final Logger log = LoggerFactory.getLogger(DefaultDiffAuditLogCreator.class);

	public static final String DEFAULT_USER_NAME_KEY = "USER_NAME";

	private CurrentContextPopulator currentContextPopulator;

	/**
	 * Key looked up in the context data values map; it starts as USER_NAME and is replaced through
	 * setUserNameKey.
	 */
	private String userNameKey = DEFAULT_USER_NAME_KEY;

	@Override
	public List<AuditLog> createAuditLogListFromDifferences(Date eventTime, Object entity, OperationType operationType,
			List<PropertyDifference> differences) {
		// The list is sized to the number of differences; an empty input returns this empty list
		// at once, so no class lookup, id read or context read happens.
		List<AuditLog> auditLogs = new ArrayList<>(differences.size());
		if (differences.isEmpty()) {
			return auditLogs;
		}
		// Hibernate.getClass resolves a lazy proxy to the real entity class, so the recorded name
		// is the entity class and not the proxy's generated subclass.
		String entityName = Hibernate.getClass(entity).getName();
		// The id is read only from IEntity implementations; any other object, or a null id, leaves
		// entityId null, and a non-null id is stored as its text, so id 42 becomes "42".
		String entityId = entity instanceof IEntity ? Objects.toString(((IEntity) entity).getIdEntity(), null) : null;
		String userName = currentUserName();

		for (PropertyDifference difference : differences) {
			AuditLog auditLog = new AuditLog();
			auditLog.setCreationDate(eventTime);
			auditLog.setType(operationType);
			auditLog.setEntityName(entityName);
			auditLog.setEntityId(entityId);
			auditLog.setUserName(userName);
			auditLog.setPropertyName(difference.getPropertyName());
			auditLog.setPropertyOldValue(difference.getOldValue());
			auditLog.setPropertyNewValue(difference.getNewValue());
			auditLogs.add(auditLog);
		}
		return auditLogs;
	}

	private String currentUserName() {
		// Having no populator and having no context data end the same way: a null user name and a
		// debug line, not a failure.
		ContextData contextData = currentContextPopulator == null ? null : currentContextPopulator.extractContextData();
		if (contextData == null) {
			log.debug("currentUserName(): no context data, the audit log has no user");
			return null;
		}
		// A missing key or a null value gives null; any other value is stored as its toString
		// text.
		return Objects.toString(contextData.getValues().get(userNameKey), null);
	}

	public void setCurrentContextPopulator(CurrentContextPopulator currentContextPopulator) {
		this.currentContextPopulator = currentContextPopulator;
	}

	/**
	 * @param userNameKey clave (el nombre del enumerado) del nombre de usuario en los datos del contexto
	 */
	public void setUserNameKey(String userNameKey) {
		this.userNameKey = userNameKey;
	}
}
