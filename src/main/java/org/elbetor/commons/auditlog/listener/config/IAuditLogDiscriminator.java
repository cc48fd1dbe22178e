/*
 * Contract that decides whether an entity should be audited for any of the given operation types.
 */
package org.elbetor.commons.auditlog.listener.config;

import java.util.List;

import org.elbetor.commons.auditlog.type.OperationType;

public interface IAuditLogDiscriminator {
	public boolean auditOperator(Object entity, List<OperationType> operations);
}
