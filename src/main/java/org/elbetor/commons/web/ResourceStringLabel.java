/*
 * Label that renders its model value through a ResourceStringIConverter built with the given
 * resource prefix.
 */
package org.elbetor.commons.web;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.convert.IConverter;
import org.elbetor.commons.web.converter.ResourceStringIConverter;

public class ResourceStringLabel extends Label {

    private final IConverter converter;

    public ResourceStringLabel(String id, String resourcePrefix) {
        super(id);
        converter = new ResourceStringIConverter(this, resourcePrefix);
    }

    @Override
    public IConverter getConverter(Class<?> type) {
        // Returns the same converter whatever type is asked for, so every value goes through the
        // prefix lookup.
        return converter;
    }

}
