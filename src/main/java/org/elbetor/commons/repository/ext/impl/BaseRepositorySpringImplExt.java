/*
 * Runs paged list queries and count queries for an entity repository, both described by a QueryDef
 * and turned into a Hibernate DetachedCriteria. Both paths start from the inherited
 * prepareCriteria() and pass it to the pluggable converter. The count path adds only the search
 * terms, so it counts the same rows the find path filters but carries no ordering. The find path
 * adds both search and sort terms, then fetches through the inherited HibernateTemplate. The
 * converter starts as DefaultQueryDefHibernateConverter and can be swapped through the setter
 * before queries run.
 */
package org.elbetor.commons.repository.ext.impl;

import es.ralranor.domain.IEntity;
import es.ralranor.repository.impl.BaseRepositorySpringImpl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.elbetor.commons.repository.ext.IReadOnlyEntityRepositoryExt;
import org.elbetor.commons.type.QueryDef;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseRepositorySpringImplExt<T extends IEntity> extends BaseRepositorySpringImpl<T>
				implements IReadOnlyEntityRepositoryExt<T> {

	private static final Logger log = LoggerFactory.getLogger(BaseRepositorySpringImplExt.class);

	/**
	 * Has a working default, so no injection is needed; setting it to null makes every later query
	 * fail in the getter.
	 */
	private IQueryDefHibernateConverter queryDefHibernateConverter = new DefaultQueryDefHibernateConverter<>();

	@SuppressWarnings("unchecked")
	public int countByQueryDef(QueryDef<?, ?> queryDef) {
		if (log.isDebugEnabled()) {
			log.debug("countByQueryDef({})", queryDef);
		}
		DetachedCriteria criteria = this.buildCountCriteriaFromQueryDef(queryDef);
		return super.countByCriteria(criteria);
	}

	public List<T> findByQueryDef(QueryDef<?, ?> queryDef) {
		// Spring's HibernateTemplate applies an offset only when firstResult is 0 or more, and a
		// row limit only when maxResults is above 0, so -1, -1 returns every matching row.
		return this.findByQueryDef(queryDef, -1, -1);
	}

	public List<T> findByQueryDef(QueryDef<?, ?> queryDef, int firstResult, int maxResults) {
		if (log.isDebugEnabled()) {
			log.debug("findByQueryDef({}, {})", queryDef, firstResult);
		}

		DetachedCriteria criteria = this.buildCriteriaFromQueryDef(queryDef);

		if (log.isDebugEnabled()) {
			log.debug("DetachedCriteria: {})", criteria);
		}
		// firstResult is a zero-based row offset; for example, 20 and 10 return rows 21 to 30 of
		// the filtered, sorted result.
		return getHibernateTemplate().findByCriteria(criteria, firstResult, maxResults);
	}

	private DetachedCriteria buildCriteriaFromQueryDef(QueryDef<?, ?> queryDef) {
		DetachedCriteria criteria = prepareCriteria();
		return getQueryDefHibernateConverter().addQueryDefToCriteria(queryDef, criteria);
	}

	private DetachedCriteria buildCountCriteriaFromQueryDef(QueryDef<?, ?> queryDef) {
		DetachedCriteria criteria = prepareCriteria();
		return getQueryDefHibernateConverter().addSearchTermToCriteria(queryDef.getSearchTerms(), criteria);
	}

	public IQueryDefHibernateConverter getQueryDefHibernateConverter() {
		// Fails with a clear message here rather than with a NullPointerException deeper in
		// criteria building.
		if (null == queryDefHibernateConverter) {
			throw new RuntimeException(
							"IQueryDefHibernateConverter is null.  Please revise your dependency injections");
		}
		return queryDefHibernateConverter;
	}

	public void setQueryDefHibernateConverter(IQueryDefHibernateConverter queryDefHibernateConverter) {
		this.queryDefHibernateConverter = queryDefHibernateConverter;
	}

}
