/*
 * Converts values one way into localized text: it builds a resource key from a fixed prefix and
 * the value's string form, then looks that key up through the owning Wicket component. Converting
 * text back to an object is rejected.
 */
package org.elbetor.commons.web.converter;

import es.ralranor.utils.Args;

import java.util.Locale;

import org.apache.wicket.Component;
import org.apache.wicket.util.convert.IConverter;

/**
 * Obtains a localized string considering the given resource key prefix.
 */
public class ResourceStringIConverter implements IConverter {

    private final Component component;

    private final String resourcePrefix;

    public ResourceStringIConverter(final Component component, final String resourcePrefix) {
        Args.requireNonNull(component, "A non-null component must be supplied");
        Args.requireNotEmpty(resourcePrefix, "A non-empty resource prefix must be specified");

        this.component = component;

        this.resourcePrefix = resourcePrefix;
    }

    @Override
    public Object convertToObject(final String value, final Locale locale) {
        throw new UnsupportedOperationException("This converter does not support convertToObject()");
    }

    @Override
    public String convertToString(final Object value, final Locale locale) {
        // Example: prefix "status" and value OPEN give the key "status.OPEN"; a null value gives
        // "status.null".
        return component.getString(resourcePrefix + "." + value);
    }
}
