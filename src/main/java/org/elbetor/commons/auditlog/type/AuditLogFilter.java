/*
 * Holds optional criteria for querying audit log entries: a creation-date range, a user name, an
 * entity id and an entity name. Callers set values on the nested Builder in any order and then
 * call build, which hands them to the private constructor. The constructor changes only one value:
 * it passes the upper date through Dates.endOfDay. Criteria that are never set stay null, and each
 * accessor wraps its value in an Optional.
 */
package org.elbetor.commons.auditlog.type;

import es.ralranor.utils.Dates;

import java.util.Date;
import java.util.Optional;

public class AuditLogFilter {

    private final Date fromCreationDate;
    private final Date toCreationDate;
    private final String userName;
    private final String entityId;
    private final String entityName;

    private AuditLogFilter(
            final Date fromCreationDate,
            final Date toCreationDate,
            final String userName,
            final String entityId,
            final String entityName) {

        this.fromCreationDate = fromCreationDate;
        // The upper bound is adjusted here rather than in the builder, so every route to an
        // instance, including withRangeCreationDate, gets the same treatment; the lower bound is
        // kept exactly as given.
        this.toCreationDate = endOfDay(toCreationDate);
        this.userName = userName;
        this.entityId = entityId;
        this.entityName = entityName;
    }

    /**
     * Accessors never return null; a criterion that was not set comes back as Optional.empty().
     */
    public Optional<Date> fromCreationDate() {
        return Optional.ofNullable(fromCreationDate);
    }

    public Optional<Date> toCreationDate() {
        return Optional.ofNullable(toCreationDate);
    }

    public Optional<String> userName() {
        return Optional.ofNullable(userName);
    }

    public Optional<String> entityId() {
        return Optional.ofNullable(entityId);
    }

    public Optional<String> entityName() {
        return Optional.ofNullable(entityName);
    }

    /**
     * A null day stays null instead of reaching Dates.endOfDay, so a range with no upper bound
     * stays open.
     */
    private Date endOfDay(final Date day) {
        return Optional.ofNullable(day).map(Dates::endOfDay).orElse(null);
    }

    @Override
    public String toString() {
        // The dates are labelled initDateFilter and endDateFilter here, and the end date printed
        // is the adjusted one.
        return "AuditLogFilter{" + "initDateFilter=" + fromCreationDate +
                ", endDateFilter=" + toCreationDate +
                ", userName='" + userName + '\'' +
                ", entityId='" + entityId + '\'' +
                ", entityName='" + entityName + '\'' +
                '}';
    }

    /**
     * Each setter returns the same builder for chaining, and a later call overwrites an earlier
     * value. Each build call creates a new filter from the current values.
     */
    public static final class Builder {
        private Date fromCreationDate;
        private Date toCreationDate;
        private String userName;
        private String entityId;
        private String entityName;

        private Builder() {
        }

        public static Builder anAuditLogFilter() {
            return new Builder();
        }

        public Builder withFromCreationDate(final Date fromCreationDate) {
            this.fromCreationDate = fromCreationDate;
            return this;
        }

        public Builder withToCreationDate(final Date toCreationDate) {
            this.toCreationDate = toCreationDate;
            return this;
        }

        /**
         * Same as calling withFromCreationDate and then withToCreationDate.
         */
        public Builder withRangeCreationDate(final Date initDateFilter, final Date endDateFilter) {
            return this.withFromCreationDate(initDateFilter).withToCreationDate(endDateFilter);
        }

        public Builder withUserName(final String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * Turns a numeric id into its decimal text, so 42 becomes "42", while null stays null; the
         * filter holds only the string form.
         */
        public Builder withEntityId(final Integer entityId) {
            return withEntityId(entityId == null ? null : String.valueOf(entityId));
        }

        public Builder withEntityId(final String entityId) {
            this.entityId = entityId;
            return this;
        }

        /**
         * Stores the fully qualified name from getName, e.g. java.lang.String; a null class throws
         * NullPointerException.
         */
        public Builder withEntityName(final Class<?> clazz) {
            return withEntityName(clazz.getName());
        }

        public Builder withEntityName(final String entityName) {
            this.entityName = entityName;
            return this;
        }

        public AuditLogFilter build() {
            return new AuditLogFilter(fromCreationDate,
                    toCreationDate,
                    userName,
                    entityId,
                    entityName);
        }
    }
}
