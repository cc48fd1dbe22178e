/*
 * Builds a case-insensitive substring match on a fixed property that also matches the value with
 * accents removed.
 */
package org.elbetor.commons.repository.ext.impl.termconditions;

import java.text.Normalizer;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.elbetor.commons.repository.ext.impl.ISearchTermCondition;
import org.elbetor.commons.type.SearchTerm;

public class IlikeSearchTermCondition<K extends Enum<K>> implements ISearchTermCondition<K>
{
	private final String property;
	
	public IlikeSearchTermCondition(String property) {
		this.property = property;
	}
	
	public Criterion getRestriction(SearchTerm<K> term) {
		// A null value fails here with a NullPointerException.
		String termValue = term.getValue().toString();
		String termValueNoAccents  = removeAccentsInTermValue(termValue);
		// An OR is built only when stripping changed something: "José" gives ilike %José% OR ilike
		// %Jose%, while "Jose" gives one ilike.
		if (termValue.equals(termValueNoAccents)) {
			return Restrictions.ilike(property, termValue, MatchMode.ANYWHERE);		
		} else {
			return Restrictions.or(Restrictions.ilike(property, termValue, MatchMode.ANYWHERE), Restrictions.ilike(property, termValueNoAccents, MatchMode.ANYWHERE));		
		}
	}
	

	private String removeAccentsInTermValue(String value)
	{
	    // NFD splits each accented letter into a base letter plus combining marks, and the regex
	    // deletes those marks.
	    return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

	

}
