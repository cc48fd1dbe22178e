/*
 * Builder contract for context data, with static factories that start either from an existing
 * snapshot or from nothing.
 */
package org.elbetor.commons.context;

import org.elbetor.commons.context.impl.ContextDataBuilderImpl;

public interface ContextDataBuilder {


  static ContextDataBuilder from(ContextData contextData) {
    // A null source gives an empty builder rather than an exception.
    return contextData == null ? ContextDataBuilder.newContextData() : new ContextDataBuilderImpl(contextData);
  }

  static ContextDataBuilder newContextData() {
    return new ContextDataBuilderImpl();
  }

  <T> ContextDataBuilder setValue(Enum<?> key, T value);

  ContextDataBuilder removeValue(Enum<?> key);

  ContextData build();

}
