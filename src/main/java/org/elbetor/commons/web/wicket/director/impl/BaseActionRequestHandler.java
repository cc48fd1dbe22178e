package org.elbetor.commons.web.wicket.director.impl;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.elbetor.commons.web.wicket.director.IActionRequest;
import org.elbetor.commons.web.wicket.director.ResponsePageRef;
import org.elbetor.commons.web.wicket.director.handler.ISpecificActionRequestHandler;

/**
 * Base class for a specific 'request handlers' that transforms an instance of an {@code AbstractEntityActionRequest} into a page.
 * This specific handler is supposed to manage a single type of action.
 */
public abstract class BaseActionRequestHandler implements ISpecificActionRequestHandler {

  /**
   * Throws ClassCastException for any request that is not an AbstractEntityActionRequest; each
   * handler serves a single action type.
   */
  public Page createPage(IActionRequest request) {
    return getPage((AbstractEntityActionRequest) request);
  }

  /**
   * The request is ignored: the link carries only the page class, with no page parameters.
   */
  public BookmarkablePageLink<?> createLink(IActionRequest actionRequest, String linkId) {
    return new BookmarkablePageLink<>(linkId, getClassPage());
  }

  /**
   * As with the link, the reference depends only on getClassPage(), not on the request.
   */
  public ResponsePageRef createResponsePageRef(IActionRequest actionRequest) {
    return new ResponsePageRef(getClassPage());
  }

  /**
   * Leaves the component untouched by default; subclasses override to add restrictions.
   */
  public void authorize(Component component) {
    // default implementation does nothing.
  }

  /**
   * <p>
   * Returns a new {@code Page} based on given <code>AbstractEntityActionRequest</code>
   * </p>
   * <p>
   * Typically used to return new instances of <code>Page</code> for page requests.
   * </p>
   * @param actionRequest request triggering the Page creation.
   * @return new instance of Page
   */
  protected abstract Page getPage(AbstractEntityActionRequest actionRequest);

  /**
   * <p>
   * Returns the Class of the page instantiated by this class.
   * </p>
   * <p>
   * Typically used to return implementations of {@code BookmarkablePageLink} and {@code ResponsePageRef}.
   * </p>
   * @return Class of the instantiated page.
   */
  protected abstract Class getClassPage();

}
