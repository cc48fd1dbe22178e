/*
 * Adapts a query definition held in a model to Wicket's ISortState, so sortable table headers can
 * read and set its ordering. A supplied converter turns Wicket's property strings into sort enum
 * constants. Sort directions are mapped both ways between Wicket's integer codes and SortState
 * values. The query definition is fetched from the model on every call rather than stored, so it
 * follows whatever the model currently holds.
 */
package org.elbetor.commons.web.filter.model;

import java.io.Serializable;

import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortState;
import org.apache.wicket.model.IModel;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.type.SortTerm;
import org.elbetor.commons.type.SortTerm.SortState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a QueryDef giving the ISortState interface to use it in existing
 * components.
 */
public class QueryDefSingleSortState<S extends Enum<S>> implements ISortState {

    /**
     * Serializable because it is kept as a field of this sort state, which Wicket stores with the
     * page.
     */
    public interface ISortPropertyEnumConverter<S extends Enum<S>> extends Serializable {
        /**
         * Converts from the property string to the concrete enum type.
         */
        S asEnum(String property);
    }

    private static final Logger log = LoggerFactory.getLogger(QueryDefSingleSortState.class);

    private static final long serialVersionUID = 1L;

    private final IModel<QueryDef<?, S>> queryDefModel;

    private final ISortPropertyEnumConverter<S> sortPropertyEnumConverter;

    public QueryDefSingleSortState(final IModel<QueryDef<?, S>> queryDefModel, final ISortPropertyEnumConverter<S> sortPropertyEnumConverter) {
        if (null == queryDefModel) {
            throw new IllegalArgumentException("QueryDef can't be null");
        }
        if (null == sortPropertyEnumConverter) {
            throw new IllegalArgumentException("ISortPropertyEnumConverter can't be null");
        }
        this.queryDefModel = queryDefModel;
        this.sortPropertyEnumConverter = sortPropertyEnumConverter;
    }

    @Override
    public void setPropertySortOrder(final String property, final int state) {
        final SortState sortState = wicketSortState2OurSortState(state);

        // Clearing first means choosing a column replaces the previous ordering instead of adding
        // another sort term, so only the newly chosen property is sorted.
        queryDefModel.getObject().clearSortTerms();
        queryDefModel.getObject().addSortProperty(sortPropertyEnumConverter.asEnum(property), sortState);

        if (log.isDebugEnabled()) {
            log.debug("setPropertySortOrder({}, {})", property, state);
        }
    }

    @Override
    public int getPropertySortOrder(final String property) {
        // A null state here is treated as unsorted by the conversion below.
        final SortTerm.SortState sortState = queryDefModel.getObject().getPropertySortState(sortPropertyEnumConverter.asEnum(property));
        final int wicketSortState = ourSortState2WicketSortState(sortState);

        if (log.isDebugEnabled()) {
            log.debug("getPropertySortOrder({}):{}", property, wicketSortState);
        }
        return wicketSortState;
    }

    /**
     * Converts from the sort state used by wicket components to ours.
     * Wicket relies on NONE = 0, ASCENDING = 1, DESCENDING = -1
     */
    private SortState wicketSortState2OurSortState(final int sortOrder) {
        switch (sortOrder) {
        case ISortState.DESCENDING:
            return SortState.DESCENDING;
        case ISortState.ASCENDING:
            return SortState.ASCENDING;
        // Any code other than 1 or -1, including 0, becomes NONE.
        default:
            return SortState.NONE;
        }
    }

    private int ourSortState2WicketSortState(final SortState sortOrder) {
        // Guard needed because a switch on a null enum throws NullPointerException.
        if (null == sortOrder) {
            return ISortState.NONE;
        }
        switch (sortOrder) {
        case ASCENDING:
            return ISortState.ASCENDING;
        case DESCENDING:
            return ISortState.DESCENDING;
        default: // NONE
            return ISortState.NONE;
        }
    }
}
