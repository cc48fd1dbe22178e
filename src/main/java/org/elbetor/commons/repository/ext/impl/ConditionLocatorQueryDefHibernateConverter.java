/*
 * Converter that first asks an injected locator for a key-specific restriction, and uses the
 * inherited equality restriction only when the locator returns null. The locator field starts null
 * and is dereferenced without a check, so it must be set before any search term is converted.
 */
package org.elbetor.commons.repository.ext.impl;

import org.hibernate.criterion.Criterion;
import org.elbetor.commons.type.SearchTerm;

public class ConditionLocatorQueryDefHibernateConverter<K extends Enum<K>, S extends Enum<S>> extends
		DefaultQueryDefHibernateConverter<K, S> {

	private ISearchTermConditionLocator<K> searchTermConditionLocator = null;

	public ISearchTermConditionLocator<K> getSearchTermConditionLocator() {
		return searchTermConditionLocator;
	}

	public void setSearchTermConditionLocator(ISearchTermConditionLocator<K> searchTermConditionLocator) {
		this.searchTermConditionLocator = searchTermConditionLocator;
	}

	@Override
	protected Criterion searchTermAsCriterion(SearchTerm<K> searchTerm) {
		Criterion criterion = this.searchTermConditionLocator.getRestriction(searchTerm);
		if (null == criterion) {
			return super.searchTermAsCriterion(searchTerm);
		}
		return criterion;
	}

}
