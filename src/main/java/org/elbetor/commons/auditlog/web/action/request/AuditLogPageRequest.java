/*
 * Wraps an audit log query definition as an action request and rejects a null query when
 * constructed, so getTerms never returns null.
 */
package org.elbetor.commons.auditlog.web.action.request;

import java.util.Objects;

import org.elbetor.commons.web.wicket.director.IActionRequest;

public class AuditLogPageRequest implements IActionRequest {

    private final AuditLogQueryDef terms;

    public AuditLogPageRequest(AuditLogQueryDef auditLogQueryDef) {
        this.terms = Objects.requireNonNull(auditLogQueryDef);
    }

    public AuditLogQueryDef getTerms() {
        return terms;
    }

    @Override
    public String toString() {
        return "AuditLogPageRequest [terms=" + terms + "]";
    }

}
