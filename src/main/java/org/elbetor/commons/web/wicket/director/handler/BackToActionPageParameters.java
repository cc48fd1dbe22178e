/*
 * Converts back-to action requests to and from Wicket PageParameters, passing the BackTo part to
 * the converter found for the BackTo class. When writing, a request with no BackTo becomes empty
 * parameters. When reading, the supplier gives a fresh builder, which receives the decoded BackTo
 * and builds a new request.
 */
package org.elbetor.commons.web.wicket.director.handler;

import es.ralranor.web.wicket.pageparameters.IPageParametersConverter;
import es.ralranor.web.wicket.pageparameters.impl.PageParametersConverter;

import java.util.function.Supplier;

import org.apache.wicket.PageParameters;
import org.elbetor.commons.web.wicket.director.impl.AbstractBackToActionRequest;
import org.elbetor.commons.web.wicket.director.impl.BackTo;
import org.elbetor.commons.web.wicket.director.impl.IActionRequestBackTo;

/**
 * Implementation of {@code IPageParametersConverter} to serialize instances of {@code IActionRequestBackTo} to {@code PageParameters}.
 * @param <T> The type of the {@code IActionRequestBackTo} to convert.
 */
public abstract class BackToActionPageParameters<T extends IActionRequestBackTo> implements IPageParametersConverter<T> {

  /**
   * A supplier rather than one builder, because a builder keeps its back value as mutable state
   * and each decode needs a clean one.
   */
  private final Supplier<AbstractBackToActionRequest.AbstractBuilder<T,?>> builder;

  public BackToActionPageParameters(Supplier<AbstractBackToActionRequest.AbstractBuilder<T,?>> builder) {
    this.builder = builder;
  }

  @Override
  public PageParameters toPageParameters(final T request) {
    return request.backTo()
           .<PageParameters>map(backTo -> PageParametersConverter.forClass(BackTo.class).toPageParameters(backTo))
           .orElseGet(PageParameters::new);
  }

  @Override
  public T fromPageParameters(final PageParameters params) {
    // Only the BackTo is read from the parameters, so any other builder fields keep their
    // defaults.
    return builder.get().back(PageParametersConverter.forClass(BackTo.class).fromPageParameters(params)).build();
  }
}
