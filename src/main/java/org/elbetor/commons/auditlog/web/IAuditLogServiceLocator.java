/*
 * Lets web code reach the audit log service. Services.get casts the running Wicket application to
 * this interface.
 */
package org.elbetor.commons.auditlog.web;

import org.elbetor.commons.auditlog.service.IAuditLogService;

public interface IAuditLogServiceLocator {
	
	IAuditLogService getAuditLogService();

}
