package org.elbetor.commons.auditlog.service;

import es.ralranor.service.IEntityService;

import java.util.List;

import org.elbetor.commons.auditlog.service.dto.AuditLogDTO;
import org.elbetor.commons.auditlog.service.dto.EventAuditLogDTO;
import org.elbetor.commons.auditlog.type.AuditLogFilter;
import org.elbetor.commons.auditlog.type.AuditLogFilterSlice;

/**
 * Service over audit log DTOs. getEventAuditLogs returns events, and each event carries the
 * property differences grouped under it.
 */
public interface IAuditLogService extends IEntityService<AuditLogDTO> {

    /**
     * @param auditLogFilter   {@link AuditLogFilter}
     * @param auditFilterSlice Slices la busqueda de entryAuditLogs
     * @return Filtro y agrupamiento de logs
     */
    List<EventAuditLogDTO> getEventAuditLogs(AuditLogFilter auditLogFilter, AuditLogFilterSlice auditFilterSlice);
}
