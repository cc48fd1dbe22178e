/*
 * Base for handlers whose target page needs no parameters. The page class is resolved once at
 * construction from the subclass's getResponsePage, then reused unchanged for pages, links and
 * response references, while the action request is ignored throughout. authorize is the hook
 * subclasses override to restrict links.
 */
package org.elbetor.commons.web.wicket.director.handler;

import es.ralranor.utils.Assert;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.elbetor.commons.web.wicket.director.IActionRequest;
import org.elbetor.commons.web.wicket.director.ResponsePageRef;

/**
 * Clase general para hacer peticiones para páginas sin parámetros necesitados del action request o para la pagina destino.
 * 
 *
 */
public abstract class WithoutParametersRequestHandler implements ISpecificActionRequestHandler {

    /** The page class. */
    protected Class<? extends Page> pageClass;

    public WithoutParametersRequestHandler() {
        // init runs during construction, before subclass fields are initialized, so
        // getResponsePage overrides must not depend on subclass instance state.
        init();
    }

    protected void init() {
        this.pageClass = getResponsePage();
        // A null page class fails construction at once instead of later failing in createPage or
        // createLink.
        Assert.requireNonNull(this.pageClass, "getResponsePage()");
    }

    @Override
    public Page createPage(final IActionRequest actionRequest) {
        try {
            // Needs a public no-argument constructor; any reflective or constructor failure
            // becomes a WicketRuntimeException.
            return pageClass.getConstructor().newInstance();
        } catch (final Exception e) {
            throw new WicketRuntimeException(
                    "createPage(IActionRequest): Se esperaba un constructor para la pagina " + pageClass.getName() + " sin parametros.",
                    e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public BookmarkablePageLink<?> createLink(final IActionRequest actionRequest, final String id) {
        BookmarkablePageLink link = new BookmarkablePageLink(id, pageClass);
        authorize(link);
        return link;

    }

    @Override
    public ResponsePageRef createResponsePageRef(final IActionRequest actionRequest) {
        // Holds no parameters, so navigate passes null parameters to setResponsePage.
        return new ResponsePageRef(pageClass);
    }

    @Override
    public void authorize(final Component component) {
        // default no authorization
    }

    /**
     * Retorna la clase de la página destino que será renderizada
     *
     */
    public abstract Class<? extends Page> getResponsePage();
}
