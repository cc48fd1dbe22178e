/*
 * Holds one audit event: the creation date, user, entity and operation type shared by a group of
 * audit rows, plus the per-property differences added after construction. The header fields are
 * set once through the Builder and are final. Only the differences list grows afterwards, through
 * addDifference.
 */
package org.elbetor.commons.auditlog.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.elbetor.commons.auditlog.type.OperationType;

public class EventAuditLogDTO implements Serializable {

    private static final long serialVersionUID = -538093951641312003L;

    private final Date creationDate;
    private final String userName;
    private final String entityName;
    private final String entityId;
    private final OperationType type;

    /**
     * Starts empty and keeps insertion order; it is the only state that changes after
     * construction.
     */
    private final List<EventAuditLogDifferenceDTO> differences = new ArrayList<>();

    private EventAuditLogDTO(Builder builder) {
        this.creationDate = builder.creationDate;
        this.userName = builder.userName;
        this.entityName = builder.entityName;
        this.entityId = builder.entityId;
        this.type = builder.type;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntityId() {
        return entityId;
    }

    public OperationType getType() {
        return type;
    }

    /**
     * Returns a read-only view over the live list. Differences added later still show through it,
     * but callers cannot modify the list.
     */
    public List<EventAuditLogDifferenceDTO> getDifferences() {
        return Collections.unmodifiableList(differences);
    }

    public void addDifference(EventAuditLogDifferenceDTO diff) {
        differences.add(diff);
    }

    /**
     * Returns an empty Optional for an empty list; otherwise it returns the earliest date, for
     * example 09:00 for events at 09:00 and 10:00.
     */
    public static Optional<Date> minCreationDate(List<EventAuditLogDTO> eventAuditLogs) {
        return eventAuditLogs.stream().map(EventAuditLogDTO::getCreationDate).min(Date::compareTo);
    }

    @Override
    public String toString() {
        return "EventAuditLogDTO{" +
                "creationDate=" + creationDate +
                ", userName='" + userName + '\'' +
                ", entityName='" + entityName + '\'' +
                ", entityId='" + entityId + '\'' +
                ", type=" + type +
                ", differences=" + differences +
                '}';
    }

    /**
     * Fields left unset stay null in the built object. Each build call creates a new instance from
     * the builder's current values.
     */
    public static final class Builder {
        private Date creationDate;
        private String userName;
        private String entityName;
        private String entityId;
        private OperationType type;

        private Builder() {
        }

        /**
         * The only way to obtain a builder, since its constructor is private.
         */
        public static Builder newEventAuditLogDTO() {
            return new Builder();
        }

        public Builder withCreationDate(Date creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder withEntityName(String entityName) {
            this.entityName = entityName;
            return this;
        }

        public Builder withEntityId(String entityId) {
            this.entityId = entityId;
            return this;
        }

        public Builder withType(OperationType type) {
            this.type = type;
            return this;
        }

        public EventAuditLogDTO build() {
            return new EventAuditLogDTO(this);
        }
    }
}
