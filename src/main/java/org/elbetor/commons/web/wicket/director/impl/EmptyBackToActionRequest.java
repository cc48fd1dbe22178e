package org.elbetor.commons.web.wicket.director.impl;

/**
 * Implementación de un {@code IActionRequest} que permitira volver atrás, y que no contiene más información que la
 * necesaria para volver atrás.
 */
public final class EmptyBackToActionRequest extends AbstractBackToActionRequest {

  /**
   * Private, so instances are only created through Builder.build().
   */
  private EmptyBackToActionRequest(Builder builder) {
    super(builder);
  }

  /**
   * Método de generación.
   *
   * @return el constructor de <code>EmptyBackToActionRequest</code>.
   */
  public static Builder newInstance() {
    // Returns a fresh builder with no BackTo set; build() on it yields an empty backTo().
    return new Builder();
  }

  /**
   * Constructor de <code>EmptyBackToActionRequest</code>.
   */
  public static class Builder extends AbstractBuilder<EmptyBackToActionRequest, Builder> {

    protected Builder() {
    }

    @Override
    protected Builder self() {
      return this;
    }

    @Override
    public EmptyBackToActionRequest build() {
      return new EmptyBackToActionRequest(this);
    }
  }
}
