/*
 * Label that renders its model value through an EnumIConverter built with the given enum class and
 * resource prefix.
 */
package org.elbetor.commons.web;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.convert.IConverter;
import org.elbetor.commons.web.converter.EnumIConverter;

public class EnumLabel<T extends Enum<?>> extends Label {

    private final IConverter converter;

    public EnumLabel(String id, Class<T> clazz, String resourcePrefix) {
        super(id);
        converter = new EnumIConverter<>(this, clazz, resourcePrefix);
    }

    @Override
    public IConverter getConverter(Class<?> type) {
        // Returns the same converter whatever type is asked for.
        return converter;
    }

}
