/*
 * Picks a restriction for a search term; null tells the caller no specific condition applies.
 */
package org.elbetor.commons.repository.ext.impl;

import org.hibernate.criterion.Criterion;
import org.elbetor.commons.type.SearchTerm;

public interface ISearchTermConditionLocator<T extends Enum<T>>
{
	public Criterion getRestriction(SearchTerm<T> searchTerm);
}
