package org.elbetor.commons.web.wicket.director.impl;

import org.apache.wicket.protocol.http.WebApplication;
import org.elbetor.commons.web.wicket.director.IDirectorLocator;
import org.elbetor.commons.web.wicket.director.IRequestHandler;

/**
 * It provides a way to obtain the <code>DIRECTOR</code> of the current {@code WebApplication}.
 */
public class Director {

  private Director() {}

  /**
   * Returns the request handler of the current application, this is the {@code DIRECTOR} to 'locate' pages
   * <p>
   * Expects that the current application is an <code>IDirectorLocator</code> and that the <code>DIRECTOR</code> is
   * available through {@code IDirectorLocator#getDirectorRequestHandler()}; otherwise it fails ({@code ClassCastException}).
   *
   * @return <code>IRequestHandler</code> of the application.
   */
  public static IRequestHandler get() {
    // Resolved on every call from the application bound to the current thread. With no application
    // bound, WebApplication.get() throws.
    return ((IDirectorLocator) WebApplication.get()).getDirectorRequestHandler();
  }

}
