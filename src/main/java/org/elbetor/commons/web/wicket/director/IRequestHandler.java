package org.elbetor.commons.web.wicket.director;

import es.ralranor.auth.Role;

import org.apache.wicket.Page;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;

/**
 * Every method takes an action together with an action request; the pair decides the link,
 * response reference or page returned.
 */
public interface IRequestHandler {
    /**
     * Creates a bookmarkable link for this action request
     *
     * @param id      the component ID for the link
     * @param actionRequest action request
     * @param action  action
     * @return new bookmarkable link for this action request
     */
    BookmarkablePageLink<?> buildLink(IAction action, IActionRequest actionRequest,
                                                     String id);

    /**
     * Creates a bookmarkable link for this action request. This link is visible only if the user has
     * at least one of the roles
     *
     * @param id         the component ID for the link
     * @param actionRequest action request
     * @param action     action
     * @param roles      roles allowed to see the link
     * @return new bookmarkable link for this action request
     */
    BookmarkablePageLink<?> buildLink(IAction action, IActionRequest actionRequest, Role[] roles,
                                                     String id);
    
    /**
     * Returns the target page class and its parameters as a ResponsePageRef, so a caller can
     * navigate without constructing the page itself.
     */
    ResponsePageRef getResponsePageClassAndSettings(IAction action, IActionRequest actionRequest);

    /**
     * Creates the response page for this action request
     *
     * @param actionRequest action request
     * @param action        action
     * @return the response page for this action request
     */
    Page getResponsePage(IAction action, IActionRequest actionRequest);

}
