package org.elbetor.commons.auditlog.web;

import org.apache.wicket.protocol.http.WebApplication;

/**
 * Java-Wicket locator of services relative to audit log.
 * 
 */
public class Services {

	public static IAuditLogServiceLocator get() {
		// Throws ClassCastException if the current application does not implement
		// IAuditLogServiceLocator.
		return (IAuditLogServiceLocator) WebApplication.get();
	}

}
