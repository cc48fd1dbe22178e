/*
 * Supplies the parameter step of PageParametersRequestHandler by delegating it to a converter
 * given at construction. Subclasses still supply only the response page class.
 */
package org.elbetor.commons.web.wicket.director.handler;

import es.ralranor.web.wicket.pageparameters.IPageParametersConverter;

import org.apache.wicket.PageParameters;
import org.elbetor.commons.web.wicket.director.IActionRequest;

public abstract class PageParametersConverterRequestConverters<T extends IActionRequest> extends PageParametersRequestHandler {

    /** The conversor between action request and PageParameters. */
    private final IPageParametersConverter<T> pageParametersConverter;

    /**
     * The superclass constructor has already run init() before this field is set, so
     * getResponsePage must not use the converter.
     */
    protected PageParametersConverterRequestConverters(final IPageParametersConverter<T> pageParametersConverter) {
        this.pageParametersConverter = pageParametersConverter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PageParameters getPageParametersFromRequest(final IActionRequest actionRequest) {
        // The cast to T is unchecked, so callers must pass requests of the converter's type.
        return this.pageParametersConverter.toPageParameters((T) actionRequest);
    }

    @Override
    public IPageParametersConverter<T> getPageParametersConverter() {
        // Overrides the interface default, which returns null.
        return this.pageParametersConverter;
    }
}
