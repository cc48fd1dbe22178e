/*
 * Maps an audit record onto a new DTO, copying the id and every audit field as they are, so the
 * DTO carries the same texts, operation type and date.
 */
package org.elbetor.commons.auditlog.service.impl.assembler;

import es.ralranor.service.dto.assembler.BaseDTOAssembler;

import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.service.dto.AuditLogDTO;

/**
 * Convierte los registros {@link AuditLog} en {@link AuditLogDTO}.
 */
public class AuditLogAssembler extends BaseDTOAssembler<AuditLog, AuditLogDTO> {

    @Override
    public AuditLogDTO toDTO(AuditLog entity) {
        AuditLogDTO dto = new AuditLogDTO();
        // The setters only assign, so the DTO and the record end up sharing the same Date instance
        // rather than separate copies.
        dto.setIdEntity(entity.getIdEntity());
        dto.setCreationDate(entity.getCreationDate());
        dto.setUserName(entity.getUserName());
        dto.setType(entity.getType());
        dto.setEntityName(entity.getEntityName());
        dto.setEntityId(entity.getEntityId());
        dto.setPropertyName(entity.getPropertyName());
        dto.setPropertyOldValue(entity.getPropertyOldValue());
        dto.setPropertyNewValue(entity.getPropertyNewValue());
        return dto;
    }
}
