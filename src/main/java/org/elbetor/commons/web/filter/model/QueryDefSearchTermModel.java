package org.elbetor.commons.web.filter.model;

import java.util.Collection;

import org.apache.wicket.model.IModel;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.type.SearchTerm;

/**
 * A model around the QueryDef supporting a specific (but parameterized) search
 * term.
 * 
 * Assumes that a single type of search term must be unique, i.e. multiple
 * search term objects associated to a search term type is not allowed.
 * 
 * @param <T>
 *            Value type
 * @param <K>
 *            Search term key enum
 */
public class QueryDefSearchTermModel<T, K extends Enum<K>, S extends Enum<S>> implements IModel<T> {

    private static final long serialVersionUID = 1L;

    private final IModel<QueryDef<K, S>> qryDefModel;

    private final K searchTermType;

    public QueryDefSearchTermModel(final IModel<QueryDef<K, S>> qryDefModel, final K searchTermType) {
        this.qryDefModel = qryDefModel;
        this.searchTermType = searchTermType;
    }

    /**
     * Nothing is detached here, not even the wrapped QueryDef model.
     */
    @Override
    public void detach() {

    }

    @Override
    public T getObject() {
        final QueryDef<K, S> qryDef = getQueryDef();
        final SearchTerm<K> searchTerm = qryDef.getSearchTermByType(searchTermType);
        if (searchTerm != null) {
            // Unchecked cast. T must match the type stored for this key, or the caller gets a
            // ClassCastException.
            return (T) searchTerm.getValue();
        }
        return null;
    }

    @Override
    public void setObject(final T newValue) {
        final QueryDef<K, S> qryDef = getQueryDef();
        final SearchTerm<K> searchTerm = qryDef.getSearchTermByType(searchTermType);

        // For example, setting an empty list removes the term, and getObject then returns null
        // rather than the empty list.
        if (isEmptyValue(newValue)) {
            // If the new value is empty the search term should be removed
            if (searchTerm != null) {
                qryDef.remove(searchTerm);
            }
        } else {
            // Updating in place keeps the term's position in the query.
            if (searchTerm != null) {
                // Modify existing search term
                searchTerm.setValue(newValue);
            } else {
                // Create new search term
                qryDef.addSearchTerm(searchTermType, newValue);
            }
        }
    }

    private boolean isEmptyValue(final T newValue) {
        if (newValue instanceof Collection) {
            // Only null and empty collections count as empty. An empty string does not.
            return ((Collection<?>) newValue).size() == 0;
        }
        return null == newValue;
    }

    private QueryDef<K, S> getQueryDef() {
        return qryDefModel.getObject();
    }

}
