/*
 * Adds a QueryDef's search terms as restrictions and its sort terms as orders to a caller-supplied
 * DetachedCriteria, changing and returning that same object. By default each search term becomes
 * an equality on its key's lowercased enum name. Each sort term becomes an ascending or descending
 * order on its lowercased sort property. Null restrictions or orders are skipped, so subclasses
 * can drop a term by returning null.
 */
package org.elbetor.commons.repository.ext.impl;

import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.elbetor.commons.repository.ext.impl.termconditions.EqualSearchTermCondition;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.type.SearchTerm;
import org.elbetor.commons.type.SortTerm;

public class DefaultQueryDefHibernateConverter<K extends Enum<K>, S extends Enum<S>> implements
    IQueryDefHibernateConverter
{
	public DetachedCriteria addQueryDefToCriteria(QueryDef<?, ?> queryDef, DetachedCriteria criteria)
    {
        // Restrictions are added before orders, and sort terms are added in list order, so the
        // first sort term is the primary ordering.
        addSearchTermsToCriteria(queryDef.getSearchTerms(), criteria);
		addSortTermsToCriteria(queryDef.getSortTerms(), criteria);
        return criteria;
    }

    public DetachedCriteria addSearchTermToCriteria(List<?> list, DetachedCriteria criteria) {
    	// The cast is unchecked; elements of any other type fail with a ClassCastException only
    	// when the loop reads them.
    	addSearchTermsToCriteria((List<SearchTerm<K>>)list, criteria);
    	return criteria;
    }

    
	protected void addSearchTermsToCriteria(List<SearchTerm<K>> searchTerms, DetachedCriteria criteria) {
		for (SearchTerm<K> searchTerm : searchTerms) {
			Criterion searchTermAsCriterion = searchTermAsCriterion(searchTerm);
			if (null != searchTermAsCriterion) {
				criteria.add(searchTermAsCriterion);
			}
		}
	}

	protected Criterion searchTermAsCriterion(SearchTerm<K> searchTerm) {
		// The property name comes from the enum constant, for example key FIRST_NAME maps to
		// property "first_name".
		String propertyName = searchPropertyAsHibernateProperty(searchTerm.getKey());
		return new EqualSearchTermCondition<K>(propertyName).getRestriction(searchTerm);
	}

	protected String searchPropertyAsHibernateProperty(K searchProperty) {
		return searchProperty.toString().toLowerCase();
	}

	
	protected void addSortTermsToCriteria(List<SortTerm<S>> sortTerms, DetachedCriteria criteria) {
		for (SortTerm<S> sortTerm : sortTerms) {
			Order order = sortTermAsHibernateOrder(sortTerm);
			if (null != order) {
				criteria.addOrder(order);
			}
		}
	}
	
	protected Order sortTermAsHibernateOrder(SortTerm<S> sortTerm) {
		String propertyName = sortPropertyAsHibernateProperty(sortTerm.getSortProperty());
		switch (sortTerm.getSortState()) {
		case ASCENDING:
			return Order.asc(propertyName);

		case DESCENDING:
			return Order.desc(propertyName);

		// Any other sort state yields null, so that term adds no ordering.
		default:
			return null;
		}
	}
	
	protected String sortPropertyAsHibernateProperty(S sortProperty) {
		return sortProperty.toString().toLowerCase();
	}

}
