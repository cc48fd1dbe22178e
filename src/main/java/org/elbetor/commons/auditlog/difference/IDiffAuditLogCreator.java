package org.elbetor.commons.auditlog.difference;

import java.util.Date;
import java.util.List;

import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.type.OperationType;

/**
 * Crea los registros de auditoría de una operación sobre una entidad a partir de sus diferencias.
 */
public interface IDiffAuditLogCreator {

	/**
	 * @param eventTime momento de la operación
	 * @param entity entidad sobre la que se hace
	 * @param operationType operación
	 * @param differences diferencias de la entidad
	 * @return un registro por diferencia
	 */
	List<AuditLog> createAuditLogListFromDifferences(Date eventTime, Object entity, OperationType operationType,
			List<PropertyDifference> differences);
}
