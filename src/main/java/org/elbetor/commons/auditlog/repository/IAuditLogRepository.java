package org.elbetor.commons.auditlog.repository;

import es.ralranor.repository.IEntityRepository;

import java.util.List;

import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.type.AuditLogFilter;
import org.elbetor.commons.auditlog.type.AuditLogFilterSlice;

/**
 * Adds to the generic entity repository one lookup, filtered and sliced, whose result order is set
 * by the query itself.
 */
public interface IAuditLogRepository extends IEntityRepository<AuditLog> {

    /**
     * Obtiene los logs de auditoría de acuerdo al filtro y slicing introducido
     * @param auditLogFilter
     * @param auditLogFilterSlice
     * @return Lista ordenada (no aplica el orderby por defecto)
     */
    List<AuditLog> findFilteredEntities(AuditLogFilter auditLogFilter, AuditLogFilterSlice auditLogFilterSlice);
}
