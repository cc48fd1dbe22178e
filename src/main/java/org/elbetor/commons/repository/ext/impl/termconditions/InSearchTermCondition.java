/*
 * Restricts a fixed property to a set of values. A Collection value is used directly, and any
 * other value is split on commas into strings.
 */
package org.elbetor.commons.repository.ext.impl.termconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.elbetor.commons.repository.ext.impl.ISearchTermCondition;
import org.elbetor.commons.repository.ext.impl.exception.QueryDefSearchException;
import org.elbetor.commons.type.SearchTerm;

public class InSearchTermCondition<K extends Enum<K>> implements ISearchTermCondition<K>
{

	private final String property;

	public InSearchTermCondition(String property) {
		this.property = property;
	}
	
	public Criterion getRestriction(SearchTerm<K> term) {
		try {
			Object value = term.getValue();
			if (value instanceof Collection<?>) {
				return Restrictions.in(property, (Collection<?>) value);
			} else {
				// Tokens stay strings, for example "1,2,3" becomes "1", "2" and "3", so the
				// property must accept string values.
				return Restrictions.in(property, valueAsList(value.toString()));
			}
		}
		catch (NumberFormatException e) {
			throw new QueryDefSearchException("Invalid search term value: '" + term.getValue() + "'");
		}
	}
	

	public List<String> valueAsList(String searchTermValue)
	{
		List<String> values = new ArrayList<String>();
		// StringTokenizer skips empty tokens and does not trim, so "a,,b" gives "a" and "b", and
		// "a, b" gives "a" and " b".
		StringTokenizer st = new StringTokenizer(searchTermValue, ",");
		while (st.hasMoreElements()) {
			values.add(st.nextToken());
		}
		return values;
	}
}
