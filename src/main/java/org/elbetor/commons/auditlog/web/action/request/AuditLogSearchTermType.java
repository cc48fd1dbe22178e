/*
 * Lists the term kinds: from date, to date and next key.
 */
package org.elbetor.commons.auditlog.web.action.request;

import java.io.Serializable;

public enum AuditLogSearchTermType implements Serializable {
    FROM_DATE,
    TO_DATE,
    NEXT_KEY
}
