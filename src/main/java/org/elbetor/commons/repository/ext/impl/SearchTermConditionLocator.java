/*
 * Finds the condition registered for a search term's key in a map and lets it build the
 * restriction. Keys with no registered condition yield null, which sends
 * ConditionLocatorQueryDefHibernateConverter back to plain equality.
 */
package org.elbetor.commons.repository.ext.impl;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.elbetor.commons.type.SearchTerm;

public class SearchTermConditionLocator<T extends Enum<T>> implements ISearchTermConditionLocator<T>
{

	private Map<T, ISearchTermCondition<T>> mapper = new HashMap<T, ISearchTermCondition<T>>();

	public Map<T, ISearchTermCondition<T>> getMapper() {
		return mapper;
	}

	/**
	 * Replaces the whole map, so conditions registered earlier through add are lost.
	 */
	public void setMapper(Map<T, ISearchTermCondition<T>> mapper) {
		this.mapper = mapper;
	}

	/**
	 * A key registered twice keeps the later condition; the earlier one is returned, or null if
	 * the key was new.
	 */
	public ISearchTermCondition<T> add(T searchTermType, ISearchTermCondition<T> condition) {
		return mapper.put(searchTermType, condition);
	}

	protected ISearchTermCondition<T> getSearchTermCondition(SearchTerm<T> term) {
		return mapper.get(term.getKey());
	}

	public Criterion getRestriction(SearchTerm<T> term) {
		ISearchTermCondition<T> condition = this.getSearchTermCondition(term);
		if (null == condition) {
			return null;
		}
		return condition.getRestriction(term);
	}

}
