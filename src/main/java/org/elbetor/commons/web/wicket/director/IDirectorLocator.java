package org.elbetor.commons.web.wicket.director;

/**
 * Gives access to the director's request handler so requests go through it.
 */
public interface IDirectorLocator {
    /**
     * Permite obtener el IRequestHandler del director para que las peticiones pasen por el director.
     *
     * @return IRequestHandler
     */
    IRequestHandler getDirectorRequestHandler();

}
