/*
 * Holds audit log search criteria as a list of typed terms with string values. The with setters
 * turn dates into epoch-millisecond strings through AuditLogSearchTerm and replace any earlier
 * term of the same type. The getters find the first term of a type and parse it back into a Date,
 * or return null when there is none.
 */
package org.elbetor.commons.auditlog.web.action.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class AuditLogQueryDef implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This list is returned directly by getAuditLogSearchTerms, so changes a caller makes to it
     * show up here.
     */
    private final List<AuditLogSearchTerm> auditLogSearchTerms = new ArrayList<>();

    public AuditLogQueryDef() {
    }

    public AuditLogQueryDef(AuditLogQueryDef terms) {
        this(terms.getAuditLogSearchTerms());
    }

    /**
     * Copies the given terms into this instance's own list, but the term objects themselves are
     * shared.
     */
    public AuditLogQueryDef(List<AuditLogSearchTerm> auditLogSearchTerms) {
        this.auditLogSearchTerms.addAll(auditLogSearchTerms);
    }

    public List<AuditLogSearchTerm> getAuditLogSearchTerms() {
        return this.auditLogSearchTerms;
    }

    public void withFromDate(long value) {
        withFromDate(new Date(value));
    }

    public AuditLogQueryDef withFromDate(Date value) {

        if (value != null)
            replaceOrAdd(new AuditLogSearchTerm(AuditLogSearchTermType.FROM_DATE, value));

        return this;
    }

    public void withToDate(long value) {
        withToDate(new Date(value));
    }

    public AuditLogQueryDef withToDate(Date value) {

        if (value != null)
            replaceOrAdd(new AuditLogSearchTerm(AuditLogSearchTermType.TO_DATE, value));

        return this;
    }

    public void withNextKey(long value) {
        withNextKey(new Date(value));
    }

    public AuditLogQueryDef withNextKey(Date value) {

        if (value != null)
            replaceOrAdd(new AuditLogSearchTerm(AuditLogSearchTermType.NEXT_KEY, value));

        return this;
    }

    public Date getFromDate() {
        return getDateTermValue(AuditLogSearchTermType.FROM_DATE);
    }

    public Date getToDate() {
        return getDateTermValue(AuditLogSearchTermType.TO_DATE);
    }

    public Date getNextKey() {
        return getDateTermValue(AuditLogSearchTermType.NEXT_KEY);
    }

    private Date getDateTermValue(AuditLogSearchTermType type) {
        // The stored value is epoch milliseconds as text, so "1000" becomes new Date(1000); a
        // missing term gives null.
        return searchTermByType(type).map(AuditLogSearchTerm::getValue).map(Long::parseLong).map(Date::new).orElse(null);
    }

    private void replaceOrAdd(AuditLogSearchTerm newSearchTerm) {
        // Removes every existing term of the same type before appending, so the new value wins
        // even if the list held duplicates.
        auditLogSearchTerms.removeIf((searchTerm) -> searchTerm.getKey().equals(newSearchTerm.getKey()));
        auditLogSearchTerms.add(newSearchTerm);
    }

    private Optional<AuditLogSearchTerm> searchTermByType(AuditLogSearchTermType termType) {
        return auditLogSearchTerms.stream().filter(term -> term.getKey().equals(termType)).findFirst();
    }

}
