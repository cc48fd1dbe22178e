/*
 * Restricts a property, fixed at construction, to equal the search term's value. This is the
 * default restriction used by DefaultQueryDefHibernateConverter.
 */
package org.elbetor.commons.repository.ext.impl.termconditions;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.elbetor.commons.repository.ext.impl.ISearchTermCondition;
import org.elbetor.commons.type.SearchTerm;

public class EqualSearchTermCondition<K extends Enum<K>> implements ISearchTermCondition<K>
{

	private final String property;

	public EqualSearchTermCondition(String property) {
		this.property = property;
	}
	
	public Criterion getRestriction(SearchTerm<K> term) {
		// The value is passed as is, so its Java type must suit the mapped property.
		return Restrictions.eq(property, term.getValue());
	}
	

}
