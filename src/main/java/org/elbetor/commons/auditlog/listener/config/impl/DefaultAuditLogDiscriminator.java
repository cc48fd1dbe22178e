/*
 * Decides auditing per entity class from an injected map that pairs a class name with a
 * comma-separated list of operation keys, looked up on every call.
 */
package org.elbetor.commons.auditlog.listener.config.impl;

import es.ralranor.utils.Strings;

import java.util.List;
import java.util.Map;

import org.elbetor.commons.auditlog.listener.config.IAuditLogDiscriminator;
import org.elbetor.commons.auditlog.type.OperationType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAuditLogDiscriminator implements IAuditLogDiscriminator {
	private static final Logger log = LoggerFactory.getLogger(DefaultAuditLogDiscriminator.class);
	private Map<String, String> entitiesToAudit;

	@Override
	public boolean auditOperator(Object entity, List<OperationType> operations) {
		// Lookup uses the fully qualified runtime class name, so a subclass needs its own entry.
		String allowedOperations = entitiesToAudit.get(entity.getClass().getName());
		if (Strings.isEmpty(allowedOperations)) {
			return false;
		}
		// Splits on commas only, keeping any spaces in the keys; with an entry "a,b" key "a" is
		// checked first, and the loop returns true at the first key whose operation is in the
		// list.
		for (String key : allowedOperations.split(",")) {
			OperationType operation = OperationType.getOperationTypeByKey(key);
			if (operations.contains(operation)) {
				return true;
			}
		}
		return false;
	}

	public void setEntitiesToAudit(Map<String, String> entitiesToAudit) {
		this.entitiesToAudit = entitiesToAudit;
		DefaultAuditLogDiscriminator.log.info("entitiesToAudit = {}", entitiesToAudit);
	}
}
