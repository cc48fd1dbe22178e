/*
 * Holds a term type and its value as a string. The Date and Long constructors both lead to the
 * String one: a Date becomes its epoch-millisecond count, and that count becomes decimal text.
 */
package org.elbetor.commons.auditlog.web.action.request;

import java.io.Serializable;
import java.util.Date;
import java.util.Optional;

public class AuditLogSearchTerm implements Serializable {

    private static final long serialVersionUID = 1L;

    private final AuditLogSearchTermType key;
    private final String value;

    public AuditLogSearchTerm(AuditLogSearchTermType key, Date value) {
        // A null Date becomes a null Long and ends up as a null value string.
        this(key, Optional.ofNullable(value).map(Date::getTime).orElse(null));
    }

    public AuditLogSearchTerm(AuditLogSearchTermType key, Long value) {
        this(key, Optional.ofNullable(value).map(Object::toString).orElse(null));
    }

    public AuditLogSearchTerm(AuditLogSearchTermType key, String value) {
        this.key = key;
        this.value = value;
    }

    public AuditLogSearchTermType getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AuditLogSearchTerm [key=" + key + ", value=" + value + "]";
    }

}
