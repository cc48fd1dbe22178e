/* Stand-in for the maker's library es.ralranor.repository (not the original): written from its callers in this project. */
package es.ralranor.repository.impl;

import es.ralranor.domain.IEntity;
import es.ralranor.repository.IEntityRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * Repository on Spring's {@link HibernateTemplate}. Lists are sorted by {@link #getDefaultOrderBy()} (ascending)
 * after the orders the criteria already has, unless it is null.
 */
public abstract class BaseRepositorySpringImpl<T extends IEntity> implements IEntityRepository<T> {

    private EntityHibernateTemplate<T> hibernateTemplate;

    /** @return the mapped class of the entities of this repository */
    public abstract Class<T> getPersistedClass();

    /** @return the property the lists are sorted by, or null to keep only the orders of each criteria */
    public abstract String getDefaultOrderBy();

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new EntityHibernateTemplate<>(sessionFactory);
    }

    protected EntityHibernateTemplate<T> getHibernateTemplate() {
        if (hibernateTemplate == null) {
            throw new IllegalStateException("No SessionFactory set on " + getClass().getName());
        }
        return hibernateTemplate;
    }

    /** @return a new criteria on the persisted class */
    protected DetachedCriteria prepareCriteria() {
        return DetachedCriteria.forClass(getPersistedClass());
    }

    protected List<T> findByCriteria(DetachedCriteria criteria) {
        return findByCriteria(criteria, -1, -1);
    }

    /**
     * @param firstResult first row (from 0), or negative for the first one
     * @param maxResults most rows, or 0 or negative for all
     */
    @SuppressWarnings("unchecked")
    protected List<T> findByCriteria(DetachedCriteria criteria, int firstResult, int maxResults) {
        final String orderBy = getDefaultOrderBy();
        return getHibernateTemplate().executeWithNativeSession(session -> {
            Criteria executable = criteria.getExecutableCriteria(session);
            if (orderBy != null) {
                executable.addOrder(Order.asc(orderBy));
            }
            if (firstResult >= 0) {
                executable.setFirstResult(firstResult);
            }
            if (maxResults > 0) {
                executable.setMaxResults(maxResults);
            }
            return (List<T>) executable.list();
        });
    }

    /** @return the number of rows the criteria selects (its projection is replaced by the row count) */
    protected int countByCriteria(DetachedCriteria criteria) {
        criteria.setProjection(Projections.rowCount());
        Number count = getHibernateTemplate().executeWithNativeSession(
                session -> (Number) criteria.getExecutableCriteria(session).uniqueResult());
        return count == null ? 0 : count.intValue();
    }

    @Override
    public List<T> findAll() {
        return findByCriteria(prepareCriteria());
    }

    @Override
    public T findById(Integer id) {
        return getHibernateTemplate().get(getPersistedClass(), id);
    }

    @Override
    public void persist(T transientInstance) {
        getHibernateTemplate().saveOrUpdate(transientInstance);
    }

    @Override
    public void delete(T persistentInstance) {
        getHibernateTemplate().delete(persistentInstance);
    }

    /**
     * {@link HibernateTemplate} whose criteria queries return the entities of the repository.
     */
    protected static class EntityHibernateTemplate<T> extends HibernateTemplate {

        EntityHibernateTemplate(SessionFactory sessionFactory) {
            super(sessionFactory);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<T> findByCriteria(DetachedCriteria criteria, int firstResult, int maxResults) {
            return (List<T>) super.findByCriteria(criteria, firstResult, maxResults);
        }
    }
}
