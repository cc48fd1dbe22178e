package org.elbetor.commons.repository.ext.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.elbetor.commons.type.QueryDef;

public interface IQueryDefHibernateConverter
{
    /**
     * @param queryDef
     *            <code>QueryDef</code> to translate
     * @param criteria
     *            Hibernate <code>DetachedCriteria</code> to add the restrictions and orders to
     * @return the given <code>DetachedCriteria</code>, containing the search and sort terms from <code>queryDef</code>
     */
    DetachedCriteria addQueryDefToCriteria(QueryDef<?, ?> queryDef, DetachedCriteria criteria);

    /**
     * Adds only the search terms, which is what a count needs. The list elements must be
     * SearchTerm instances. Returns the same criteria it was given.
     */
    DetachedCriteria addSearchTermToCriteria(List<?> list, DetachedCriteria criteria);

}
