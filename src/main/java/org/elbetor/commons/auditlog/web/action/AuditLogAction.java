/*
 * Names the single audit log search action for the director.
 */
package org.elbetor.commons.auditlog.web.action;

import org.elbetor.commons.web.wicket.director.IAction;

public enum AuditLogAction implements IAction {
    SEARCH_AUDIT_LOG
}
