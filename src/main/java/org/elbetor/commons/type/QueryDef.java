package org.elbetor.commons.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Definición de una consulta: lista de términos de búsqueda (clave + valor) y lista de términos de ordenación
 * (propiedad + sentido), en el orden en que se añaden.
 *
 * @param <K> enum de las claves de búsqueda
 * @param <S> enum de las propiedades de ordenación
 */
public class QueryDef<K extends Enum<K>, S extends Enum<S>> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists keep insertion order and accept duplicates. The lookups below return the first
     * match, so a later term for the same key or property is shadowed.
     */
    private final List<SearchTerm<K>> searchTerms = new ArrayList<>();
    private final List<SortTerm<S>> sortTerms = new ArrayList<>();

    /**
     * Términos de búsqueda. La lista se tipa según el que la pide, pues los conversores la reciben de un
     * {@code QueryDef<?, ?>}; sus elementos son siempre {@code SearchTerm<K>}.
     */
    @SuppressWarnings("unchecked")
    public <T extends SearchTerm<?>> List<T> getSearchTerms() {
        // Returns the internal list itself, not a copy, so changes made through it change this
        // query.
        return (List<T>) (List<?>) searchTerms;
    }

    /**
     * Términos de ordenación, tipados como en {@link #getSearchTerms()}; sus elementos son siempre {@code SortTerm<S>}.
     */
    @SuppressWarnings("unchecked")
    public <T extends SortTerm<?>> List<T> getSortTerms() {
        return (List<T>) (List<?>) sortTerms;
    }

    /**
     * @return el primer término de búsqueda de la clave dada, o {@code null} si no hay ninguno.
     */
    public SearchTerm<K> getSearchTermByType(final K key) {
        for (SearchTerm<K> searchTerm : searchTerms) {
            // Keys are enum constants, so comparing by identity is enough.
            if (searchTerm.getKey() == key) {
                return searchTerm;
            }
        }
        return null;
    }

    public void addSearchTerm(final K key, final Object value) {
        // The value is held as Object, so serializing this query fails if a stored value is not
        // Serializable.
        searchTerms.add(new SearchTerm<>(key, value));
    }

    public void remove(final SearchTerm<K> searchTerm) {
        searchTerms.remove(searchTerm);
    }

    public void clearSearchTerms() {
        searchTerms.clear();
    }

    public void addSortProperty(final S sortProperty, final SortTerm.SortState sortState) {
        sortTerms.add(new SortTerm<>(sortProperty, sortState));
    }

    /**
     * @return el sentido de ordenación de la propiedad dada, o {@code SortState.NONE} si no se ordena por ella.
     */
    public SortTerm.SortState getPropertySortState(final S sortProperty) {
        for (SortTerm<S> sortTerm : sortTerms) {
            if (sortTerm.getSortProperty() == sortProperty) {
                return sortTerm.getSortState();
            }
        }
        // Only the first term for a property counts.
        return SortTerm.SortState.NONE;
    }

    public void clearSortTerms() {
        sortTerms.clear();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [searchTerms=" + searchTerms + ", sortTerms=" + sortTerms + "]";
    }
}
