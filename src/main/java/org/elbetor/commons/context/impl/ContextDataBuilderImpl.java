/*
 * Mutable builder that gathers values under the string form of each enum key, then freezes them
 * into a ContextDataImpl. Keys go through toString, so two enum constants with the same string
 * share one entry.
 */
package org.elbetor.commons.context.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.elbetor.commons.context.ContextData;
import org.elbetor.commons.context.ContextDataBuilder;

public class ContextDataBuilderImpl implements ContextDataBuilder {

  private final Map<String, Object> values;

  public ContextDataBuilderImpl(ContextData contextData) {
    Objects.requireNonNull(contextData, "contextData");
    // Copies the source values so edits made through this builder never reach the source map.
    this.values = new HashMap<>(contextData.getValues());
  }

  public ContextDataBuilderImpl() {
    this.values = new HashMap<>();
  }


  @Override
  public <T> ContextDataBuilder setValue(Enum<?> key, T value) {
    Objects.requireNonNull(key, "key");
    // A null value is kept as an entry; only removeValue drops the key.
    values.put(key.toString(), value);
    return this;
  }

  @Override
  public ContextDataBuilder removeValue(Enum<?> key) {
    Objects.requireNonNull(key, "key");
    values.remove(key.toString());
    return this;
  }

  @Override
  public ContextData build() {
    // Each call takes a new snapshot, so later builder edits do not change data already built.
    return new ContextDataImpl(this.values);
  }
}
