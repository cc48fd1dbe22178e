package org.elbetor.commons.web.wicket.director.handler;

import es.ralranor.web.wicket.pageparameters.IPageParametersConverter;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.elbetor.commons.web.wicket.director.IAction;
import org.elbetor.commons.web.wicket.director.IActionRequest;
import org.elbetor.commons.web.wicket.director.ResponsePageRef;

public interface ISpecificActionRequestHandler {

    /**
     * Returns null unless overridden, so callers must allow for a handler with no action.
     */
    default IAction action() {
        return null;
    }
    /**
     * Returns null unless overridden; converter-based handlers supply their converter here.
     */
    default IPageParametersConverter<? extends IActionRequest> getPageParametersConverter() {
        return null;
    }
    /**
     * Creates a page from the action request
     *
     * @param actionRequest action request
     * @return a page from the action request
     */
    Page createPage(IActionRequest actionRequest);

    /**
     * Creates a bookmarkable link for this action request
     *
     * @param actionRequest action request
     * @param id            the component ID for the link
     * @return new bookmarkable link for this action request
     */
    BookmarkablePageLink<?> createLink(IActionRequest actionRequest, String id);

    /**
     * Creates the reference to the response page and its parameters
     *
     * @param actionRequest action request
     * @return the reference to the response page and its parameters
     */
    ResponsePageRef createResponsePageRef(IActionRequest actionRequest);

    /**
     * createLink calls this on each new link before returning it; the base implementation leaves
     * the link unchanged.
     */
    void authorize(Component component);

}
