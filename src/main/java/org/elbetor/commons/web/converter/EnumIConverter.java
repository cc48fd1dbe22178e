package org.elbetor.commons.web.converter;

import java.util.Locale;

import org.apache.wicket.Component;
import org.apache.wicket.util.convert.IConverter;

/**
 * Wicket Converter useful to obtain a localized translation for an enumeration constant.
 * 
 * <p>It requires a resource key prefix to obtain the localized translation.
 */
public class EnumIConverter<T extends Enum<?>> extends ResourceStringIConverter implements IConverter {

    // It is useful in convertToString.
    private final Class<? extends T> clazz;

    public EnumIConverter(final Component component, final Class<? extends T> clazz, final String resourcePrefix) {
        super(component, resourcePrefix);
        this.clazz = clazz;
    }

    @Override
    public String convertToString(final Object value, final Locale locale) {
        // isInstance is false for null, so null falls through to the last line and yields null;
        // values of another type are shown with toString.
        if (clazz.isInstance(value)) {
            // The key uses name(), not toString(), so a constant's toString override does not
            // change it. Prefix "Color" and constant RED look up "Color.RED".
            final String nameValue = ((Enum<?>) value).name();
            return super.convertToString(nameValue, locale);
        }
        return (value != null ? value.toString() : null);
    }

}
