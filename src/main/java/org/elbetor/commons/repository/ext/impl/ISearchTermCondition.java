/*
 * Strategy that turns one search term into a Hibernate Criterion for a query.
 */
package org.elbetor.commons.repository.ext.impl;

import org.hibernate.criterion.Criterion;
import org.elbetor.commons.type.SearchTerm;

public interface ISearchTermCondition<T extends Enum<?>> {

	public Criterion getRestriction(SearchTerm<T> term); 

}
