package org.elbetor.commons.web.wicket.director.impl;

import java.util.Optional;

import org.elbetor.commons.web.wicket.director.IActionRequest;

/**
 * Una extensión de <code>IActionRequest</code> que permite definir un destino al que volver tras
 * procesar el dato con la acción a efectuar..
 */
public interface IActionRequestBackTo extends IActionRequest {

  /**
   * Empty when no destination was set; the request then has nowhere to return to.
   */
  Optional<BackTo> backTo();

}
