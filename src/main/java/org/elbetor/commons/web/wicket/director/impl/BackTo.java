package org.elbetor.commons.web.wicket.director.impl;

import java.io.Serializable;

import org.elbetor.commons.web.wicket.director.IAction;
import org.elbetor.commons.web.wicket.director.IActionRequest;

/**
 * Contiene la información necesaria para volver atrás: el {@code IAction} y el {@code IActionRequest} al que se
 * quiere que se vuelva.
 */
public class BackTo implements Serializable {

  /**
   * Both fields are final, but serialization only succeeds if the referenced action and request
   * objects are serializable too.
   */
  private final IAction backToAction;
  private final IActionRequest backToRequest;

  /**
   * Método de generación.
   *
   * @param backToAction indicación del destino.
   * @param backToRequest los datos de la acción.
   * @return la instancia generada.
   */
  public static BackTo to(final IAction backToAction, final IActionRequest backToRequest) {
    return new BackTo(backToAction, backToRequest);
  }

  /**
   * Constructor de copia.
   *
   * @param backTo objeto origen.
   */
  public BackTo(final BackTo backTo) {
    // Shallow copy: the new instance shares the same action and request objects. A null argument
    // throws NullPointerException.
    this(backTo.backToAction, backTo.backToRequest);
  }

  /**
   * Constructor.
   *
   * @param backToAction indicación de destino.
   * @param backToRequest dato para dicho destino.
   */
  public BackTo(final IAction backToAction, final IActionRequest backToRequest) {
    this.backToAction = backToAction;
    this.backToRequest = backToRequest;
  }

  /**
   * Getter de la indicación de destino.
   *
   * @return El destino.
   */
  public IAction getBackToAction() {
    return backToAction;
  }

  /**
   * Getter de los datos para el destino.
   *
   * @return los datos a pasar al destino.
   */
  public IActionRequest getBackToRequest() {
    return backToRequest;
  }

  @Override
  public String toString() {
    // Output depends on the toString of both referenced objects.
    return "BackTo{" + "backToAction=" + backToAction + ", backToRequest=" + backToRequest + '}';
  }
}
