/*
 * Carries the fields of an audit record to the service and view layers, holding the id in its own
 * field rather than an inherited one. AuditLogAssembler fills it field by field, and each field
 * mirrors one of AuditLog with the same type and meaning, so texts, dates and the operation reach
 * the caller unchanged.
 */
package org.elbetor.commons.auditlog.service.dto;

import es.ralranor.service.dto.IEntityDTO;

import java.util.Date;

import org.elbetor.commons.auditlog.type.OperationType;

public class AuditLogDTO implements IEntityDTO {

    private static final long serialVersionUID = -4311752735398405672L;

    /**
     * Exposed through the IEntityDTO accessors and copied from the record's getIdEntity.
     */
    private Integer idEntity;
    private Date creationDate;
    private String userName;
    /**
     * Prints as its key through OperationType.toString, for example U for an update.
     */
    private OperationType type;
    private String entityName;
    private String entityId;
    private String propertyName;
    /**
     * Text as stored in the record; null means the property had no value before the operation.
     */
    private String propertyOldValue;
    /**
     * Text as stored in the record; null means the property has no value after the operation.
     */
    private String propertyNewValue;

    @Override
    public Integer getIdEntity() {
        return idEntity;
    }

    @Override
    public void setIdEntity(Integer idEntity) {
        this.idEntity = idEntity;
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
        // The printed form stops at propertyName, leaving the old and new values out.
        return "AuditLogDTO{" +
                "idEntity=" + idEntity +
                ", creationDate=" + creationDate +
                ", userName='" + userName + '\'' +
                ", type=" + type +
                ", entityName='" + entityName + '\'' +
                ", entityId='" + entityId + '\'' +
                ", propertyName='" + propertyName + '\'' +
                '}';
    }
}
