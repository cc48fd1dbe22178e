/*
 * Immutable record of one changed property inside an audit event: the id of the audit row it came
 * from, the property name, and its old and new values as strings. Instances are made only through
 * the nested Builder, whose values are copied into final fields at build time.
 * EventAuditLogDTO.addDifference collects them under their event.
 */
package org.elbetor.commons.auditlog.service.dto;

import java.io.Serializable;

public class EventAuditLogDifferenceDTO implements Serializable {

    private static final long serialVersionUID = 6401880867218932610L;

    /**
     * Identifies the single audit row this difference was read from.
     */
    private final Integer idAuditLog;
    private final String propertyName;
    private final String propertyOldValue;
    private final String propertyNewValue;

    private EventAuditLogDifferenceDTO(Builder builder) {
        this.idAuditLog = builder.idAuditLog;
        this.propertyName = builder.propertyName;
        this.propertyOldValue = builder.propertyOldValue;
        this.propertyNewValue = builder.propertyNewValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyOldValue() {
        return propertyOldValue;
    }

    public String getPropertyNewValue() {
        return propertyNewValue;
    }

    public Integer getIdAuditLog() {
        return idAuditLog;
    }

    @Override
    public String toString() {
        return "EventAuditLogDifferenceDTO{" +
                "idAuditLog=" + idAuditLog +
                ", propertyName='" + propertyName + '\'' +
                ", propertyOldValue='" + propertyOldValue + '\'' +
                ", propertyNewValue='" + propertyNewValue + '\'' +
                '}';
    }

    /**
     * Unset values stay null. build can be called more than once, and each call produces a
     * separate instance.
     */
    public static final class Builder {
        private Integer idAuditLog;
        private String propertyName;
        private String propertyOldValue;
        private String propertyNewValue;

        private Builder() {
        }

        /**
         * Entry point to the builder, whose constructor is private.
         */
        public static Builder newEventAuditLogDifferenceDTO() {
            return new Builder();
        }

        public Builder withIdAuditLog(Integer idAuditLog) {
            this.idAuditLog = idAuditLog;
            return this;
        }

        public Builder withPropertyName(String propertyName) {
            this.propertyName = propertyName;
            return this;
        }

        public Builder withPropertyOldValue(String propertyOldValue) {
            this.propertyOldValue = propertyOldValue;
            return this;
        }

        public Builder withPropertyNewValue(String propertyNewValue) {
            this.propertyNewValue = propertyNewValue;
            return this;
        }

        public EventAuditLogDifferenceDTO build() {
            return new EventAuditLogDifferenceDTO(this);
        }
    }
}
