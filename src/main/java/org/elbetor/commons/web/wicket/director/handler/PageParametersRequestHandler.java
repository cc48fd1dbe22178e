/*
 * Builds pages, links and response references whose page parameters come from the action request.
 * Each of the three methods first calls the abstract getPageParametersFromRequest, then pairs its
 * result with the pageClass fixed by the base class constructor. Authorization of links still goes
 * through the inherited authorize hook.
 */
package org.elbetor.commons.web.wicket.director.handler;

import org.apache.wicket.Page;
import org.apache.wicket.PageParameters;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.elbetor.commons.web.wicket.director.IActionRequest;
import org.elbetor.commons.web.wicket.director.ResponsePageRef;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase general para hacer peticiones que para crear la página o el link necesita parámetros del action request o para la pagina destino.
 *
 *
 */
public abstract class PageParametersRequestHandler extends WithoutParametersRequestHandler {

    private static final Logger log = LoggerFactory.getLogger(PageParametersRequestHandler.class);

    /**
     * Creates a page from the action request
     *
     */
    @Override
    public Page createPage(final IActionRequest actionRequest) {
        PageParameters parameters = null;
        try {
            parameters = getPageParametersFromRequest(actionRequest);
            // Reflection finds only a public constructor taking exactly one PageParameters; a null
            // parameters value is passed through as is.
            Page page = pageClass.getConstructor(new Class[] {PageParameters.class}).newInstance(parameters);
            if (log.isDebugEnabled()) {
                log.debug("createPage() - PageParameters: {}", parameters);
            }
            return page;
        } catch (final NoSuchMethodException e) {
            // The parameters are computed inside the try, so errors from
            // getPageParametersFromRequest are caught here too.
            throw new WicketRuntimeException(
                    "createPage(IActionRequest): Se esperaba un constructor para la pagina " + pageClass.getName() + " con un solo parametro del tipo PageParameters.",
                    e);
        } catch (final Exception e) {
            // Any other failure, including an exception thrown by the page constructor itself, is
            // wrapped into a WicketRuntimeException naming the page class.
            throw new WicketRuntimeException("Error al crear la la pagina " + pageClass.getName(), e);
        }

    }

    @Override
    public BookmarkablePageLink<?> createLink(final IActionRequest actionRequest, final String id) {
        // Unlike createPage, a failure while building the parameters here propagates unwrapped.
        PageParameters parameters = getPageParametersFromRequest(actionRequest);
        BookmarkablePageLink<Object> link = new BookmarkablePageLink<>(id, pageClass, parameters);
        // Authorization runs before the link is returned, so a subclass can adjust the link; the
        // inherited default does nothing.
        authorize(link);
        return link;
    }

    @Override
    public ResponsePageRef createResponsePageRef(final IActionRequest actionRequest) {
        PageParameters parameters = getPageParametersFromRequest(actionRequest);
        // The same parameters later reach setResponsePage through ResponsePageRef.navigate.
        return new ResponsePageRef(pageClass, parameters);
    }

    /**
     * Este genera los PageParameters por ActionRequest.
     *
     */
    public abstract PageParameters getPageParametersFromRequest(IActionRequest actionRequest);
}
