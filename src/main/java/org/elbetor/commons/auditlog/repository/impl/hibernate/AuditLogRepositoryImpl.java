/*
 * Builds Hibernate criteria queries over AuditLog for filtered, keyset-paged reads.
 * findFilteredEntities first adds the user, entity name and entity id filters, then the
 * creation-date bounds taken from the filter and the slice, then a fixed newest-first order. It
 * passes the result, with the slice's count, to the inherited findByCriteria. Paging relies on the
 * descending creationDate order together with the strict "before nextKey" bound.
 */
package org.elbetor.commons.auditlog.repository.impl.hibernate;

import es.ralranor.repository.impl.BaseRepositorySpringImpl;

import java.util.List;
import java.util.Optional;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.repository.IAuditLogRepository;
import org.elbetor.commons.auditlog.type.AuditLogFilter;
import org.elbetor.commons.auditlog.type.AuditLogFilterSlice;

public class AuditLogRepositoryImpl extends BaseRepositorySpringImpl<AuditLog> implements IAuditLogRepository {

    /**
     * Property name shared by the date bounds and the primary sort key.
     */
    public static final String CREATION_DATE = "creationDate";

    /**
     * No default ordering is given here; this query's order is set explicitly in
     * applyOrderByCriteria.
     */
    @Override
    public String getDefaultOrderBy() {
        return null;
    }

    @Override
    public Class<AuditLog> getPersistedClass() {
        return AuditLog.class;
    }

    @Override
    public List<AuditLog> findFilteredEntities(AuditLogFilter auditLogFilter, AuditLogFilterSlice auditLogFilterSlice) {
        DetachedCriteria criteria = filteringCriteria(auditLogFilter);

        applySliceCriteria(criteria, auditLogFilter, auditLogFilterSlice);
        applyOrderByCriteria(criteria, auditLogFilter);

        return super.findByCriteria(criteria, -1, auditLogFilterSlice.count());
    }

    /**
     * @param criteria Criteria inicial
     * @param filter Filtro solicitado
     * @param slice Slice anterior
     */
    private void applySliceCriteria(DetachedCriteria criteria, AuditLogFilter filter, AuditLogFilterSlice slice) {
        // The lower bound is always inclusive. A nextKey replaces toCreationDate with a strict
        // upper bound: with to = 10:00 and nextKey = 09:30, only rows before 09:30 are returned.
        filter.fromCreationDate().ifPresent(date -> criteria.add(Restrictions.ge(CREATION_DATE, date)));

        if (slice.nextKey().isPresent()) {
            criteria.add(Restrictions.lt(CREATION_DATE, slice.nextKey().get()));
        } else {
            filter.toCreationDate().ifPresent(date -> criteria.add(Restrictions.le(CREATION_DATE, date)));
        }
    }

    private DetachedCriteria filteringCriteria(AuditLogFilter filter) {
        DetachedCriteria criteria = DetachedCriteria.forClass(AuditLog.class);

        Optional<String> userName = filter.userName();
        // The user name goes into a case-insensitive LIKE unchanged, so any wildcards in it act as
        // wildcards. An absent value adds no restriction, so an empty filter matches every row.
        userName.ifPresent(s -> criteria.add(Restrictions.like("userName", s).ignoreCase()));

        Optional<String> entityName = filter.entityName();
        entityName.ifPresent(s -> criteria.add(Restrictions.eq("entityName", s)));

        Optional<String> entityId = filter.entityId();
        entityId.ifPresent(s -> criteria.add(Restrictions.eq("entityId", s)));

        return criteria;
    }

    private void applyOrderByCriteria(DetachedCriteria criteria, AuditLogFilter auditLogFilter) {
        // Newest first. The extra keys break ties within one creation date, and id last fixes the
        // order of rows that tie on everything else.
        criteria.addOrder(Order.desc(CREATION_DATE));
        if (auditLogFilter.entityName().isPresent() && auditLogFilter.entityId().isPresent()) {
            criteria.addOrder(Order.asc("entityName"));
            criteria.addOrder(Order.asc("entityId"));
        } else if (auditLogFilter.userName().isPresent()) {
            criteria.addOrder(Order.asc("userName"));
        }
        criteria.addOrder(Order.asc("id"));
    }
}
