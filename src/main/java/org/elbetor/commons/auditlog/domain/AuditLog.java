/*
 * Holds one audit record: which property of which entity changed, from which value to which, in
 * which operation, when and by whom. The entity id and both values are kept as text so records
 * about any entity class share one shape. The record's own id comes from the inherited base
 * entity; getIdAuditLog only exposes it under another name.
 */
package org.elbetor.commons.auditlog.domain;

import es.ralranor.domain.AbstractBaseEntity;

import java.util.Date;

import org.elbetor.commons.auditlog.type.OperationType;

/**
 * Registro del log de auditoría: el cambio de una propiedad de una entidad en una operación (persistido por
 * Hibernate).
 */
public class AuditLog extends AbstractBaseEntity {

    private static final long serialVersionUID = 2930164418562201736L;

    /**
     * Time of the operation as passed in by the creator, which may differ from the time the record
     * is written.
     */
    private Date creationDate;
    /**
     * Null when no user name was found in the context data.
     */
    private String userName;
    private OperationType type;
    private String entityName;
    /**
     * Text form of the audited entity's id; null when the entity is not an IEntity or its id is
     * null.
     */
    private String entityId;
    private String propertyName;
    /**
     * Text form of the value, null meaning no value: dates use a millisecond pattern, enums their
     * constant name and related entities their id.
     */
    private String propertyOldValue;
    private String propertyNewValue;

    public AuditLog() {
    }

    /**
     * Returns the same value as getIdEntity.
     */
    public Integer getIdAuditLog() {
        return getIdEntity();
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public OperationType getType() {
        return type;
    }

    public void setType(OperationType type) {
        this.type = type;
    }

    /**
     * @return nombre de la clase de la entidad auditada
     */
    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyOldValue() {
        return propertyOldValue;
    }

    public void setPropertyOldValue(String propertyOldValue) {
        this.propertyOldValue = propertyOldValue;
    }

    public String getPropertyNewValue() {
        return propertyNewValue;
    }

    public void setPropertyNewValue(String propertyNewValue) {
        this.propertyNewValue = propertyNewValue;
    }

    @Override
    public String toString() {
        // The type prints through OperationType.toString, which gives its key, so an update shows
        // as type=U.
        return "AuditLog{" +
                "idAuditLog=" + idEntity +
                ", creationDate=" + creationDate +
                ", userName='" + userName + '\'' +
                ", type=" + type +
                ", entityName='" + entityName + '\'' +
                ", entityId='" + entityId + '\'' +
                ", propertyName='" + propertyName + '\'' +
                ", propertyOldValue='" + propertyOldValue + '\'' +
                ", propertyNewValue='" + propertyNewValue + '\'' +
                '}';
    }
}
