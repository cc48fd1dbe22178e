/*
 * Shared single IActionRequest that carries no data, for actions that need no request details.
 */
package org.elbetor.commons.web.wicket.director.impl;

import org.elbetor.commons.web.wicket.director.IActionRequest;

public final class EmptyActionRequest implements IActionRequest {

  private static final EmptyActionRequest instance = new EmptyActionRequest ();

  /**
   * The private constructor keeps callers on the instance returned by getInstance.
   */
  private EmptyActionRequest () {
  }
  
  public static EmptyActionRequest getInstance() {
    return instance;
  }
}
