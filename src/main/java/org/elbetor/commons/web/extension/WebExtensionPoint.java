package org.elbetor.commons.web.extension;

import java.util.Optional;

/**
 * This interface is intended to be used on 'extension point' for the web module.
 * Implementations of this interface can provide 'extensions' for the web module.
 * On each implementation you must specify a unique identifier: Use the 'interface' you are implementing
 * as id, to allow multiple implementations for the same extension point.
 */
public interface WebExtensionPoint<T extends WebExtensionPoint<T>> extends Comparable<T> {
    /**
     * Unique identifier.
     */
    Class<T> id();

    @Override
    default int compareTo(T o) {
        // A null argument compares as an empty class name, so any instance sorts after null. Two
        // instances of the same class compare equal.
        String otherClassName = Optional.ofNullable(o).map(c -> c.getClass()).map(Class::getName).orElse("");
        return getClass().getName().compareTo(otherClassName);
    }
}
