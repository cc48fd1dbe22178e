package org.elbetor.commons.web.wicket.director.impl;

import java.util.Optional;

import org.elbetor.commons.web.wicket.director.IActionRequest;

/**
 * Implementación de <code>IActionRequest</code> de modo que soporte el definir información sobre el
 * <code>BackTo</code>.
 */
public abstract class AbstractBackToActionRequest implements IActionRequest, IActionRequestBackTo {

  private final BackTo backTo;

  protected <T, B extends AbstractBuilder<T, B>> AbstractBackToActionRequest(final AbstractBuilder<T, B> builder) {
    // Reads the builder's value once; calling back() on the same builder afterwards does not
    // change this instance.
    this.backTo = builder.backTo;
  }

  @Override
  public Optional<BackTo> backTo() {
    // Null when back() was never called or was given null, so callers get an empty Optional.
    return Optional.ofNullable(backTo);
  }

  /**
   * Superclase del Builder para la creación de extensiones de <code>AbstractBackToActionRequest</code>.
   *
   * @param <T> el tipo de objeto a generar.
   * @param <B> el tipo del Builder (para los contrucciones de métodos <em>fluent</em>.
   */
  public abstract static class AbstractBuilder<T, B extends AbstractBuilder<T, B>> {

    private BackTo backTo;

    /**
     * Método de construcción para especificar el <code>IActionRequest</code> en el que volver tras procesar
     * {@code AbstractBackToActionRequest}.
     *
     * @param backTo indicación del destino.
     * @return El Builder.
     */
    public B back(BackTo backTo) {
      // Null is accepted; repeated calls overwrite, so the last value wins.
      this.backTo = backTo;
      return self();
    }

    /**
     * Método para obtener <code>this</code> devuelto tipado con el tipo del Builder (para encadenar métodos de
     * construcción <em>fluent</em>.
     *
     * @return la instancia <code>this</code>
     */
    protected abstract B self();

    /**
     * Construcción del objeto especificado según <code>T</code>
     *
     * @return el objeto generado por el Builder.
     */
    public abstract T build();

  }

}
