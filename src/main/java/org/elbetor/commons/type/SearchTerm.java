package org.elbetor.commons.type;

import java.io.Serializable;

/**
 * Término de búsqueda de un {@code QueryDef}: la clave (un enum) y el valor buscado.
 *
 * @param <K> enum de las claves de búsqueda
 */
public class SearchTerm<K extends Enum<?>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final K key;
    /**
     * Only the value can change, so a term can be updated in place and keep its position in the
     * query.
     */
    private Object value;

    public SearchTerm(final K key, final Object value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(final Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SearchTerm [key=" + key + ", value=" + value + "]";
    }
}
