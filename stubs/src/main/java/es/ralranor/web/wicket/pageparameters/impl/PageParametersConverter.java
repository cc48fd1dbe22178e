/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.pageparameters.impl;

import es.ralranor.web.wicket.pageparameters.IPageParametersConverter;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the {@code IPageParametersConverter} of each class: one is set per class and then looked up by it.
 */
public final class PageParametersConverter {

    private static final Map<Class<?>, IPageParametersConverter<?>> CONVERTERS = new ConcurrentHashMap<>();

    private PageParametersConverter() {
    }

    /**
     * Sets (or replaces) the converter of the given class.
     */
    public static <T> void setClassConverter(final Class<T> clazz, final IPageParametersConverter<T> converter) {
        CONVERTERS.put(Objects.requireNonNull(clazz, "clazz"), Objects.requireNonNull(converter, "converter"));
    }

    /**
     * @return the converter set for the given class
     * @throws IllegalArgumentException if none has been set
     */
    @SuppressWarnings("unchecked")
    public static <T> IPageParametersConverter<T> forClass(final Class<T> clazz) {
        final IPageParametersConverter<?> converter = CONVERTERS.get(Objects.requireNonNull(clazz, "clazz"));
        if (converter == null) {
            throw new IllegalArgumentException("No IPageParametersConverter has been set for class " + clazz.getName());
        }
        return (IPageParametersConverter<T>) converter;
    }
}
