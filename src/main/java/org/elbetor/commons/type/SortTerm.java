package org.elbetor.commons.type;

import java.io.Serializable;

/**
 * Término de ordenación de un {@code QueryDef}: la propiedad (un enum) y el sentido de la ordenación.
 *
 * @param <S> enum de las propiedades de ordenación
 */
public class SortTerm<S extends Enum<?>> implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum SortState {
        ASCENDING,
        DESCENDING,
        /**
         * QueryDef also reports NONE for a property that has no term, so storing NONE and storing
         * nothing read the same.
         */
        NONE
    }

    private final S sortProperty;
    private final SortState sortState;

    public SortTerm(final S sortProperty, final SortState sortState) {
        this.sortProperty = sortProperty;
        this.sortState = sortState;
    }

    public S getSortProperty() {
        return sortProperty;
    }

    public SortState getSortState() {
        return sortState;
    }

    @Override
    public String toString() {
        return "SortTerm [sortProperty=" + sortProperty + ", sortState=" + sortState + "]";
    }
}
