/*
 * Immutable snapshot of context values held in an unmodifiable copy. Lookups by enum go through
 * the key's toString, matching how the builder stores entries, and equality compares only the
 * stored values.
 */
package org.elbetor.commons.context.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.elbetor.commons.context.ContextData;

class ContextDataImpl implements ContextData {

  protected final Map<String, Object> values;


  ContextDataImpl(Map<String, Object> values) {
    Objects.requireNonNull(values, "values");
    // copy so later changes to the source map (e.g. a reused builder) do not leak in
    this.values = Collections.unmodifiableMap(new HashMap<>(values));
  }

  public Object getValue(String key) {
    return values.get(key);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getValue(Enum<?> key) {
    // The cast is unchecked, so asking for the wrong type fails only later, with
    // ClassCastException at the caller's assignment.
    return (T) getValue(key.toString());
  }

  @Override
  public Map<String, Object> getValues() {
    // Hands out a fresh unmodifiable copy on each call, so callers can only read the values.
    return Collections.unmodifiableMap(new HashMap<>(values));
  }

  @Override
  public String toString() {
    // super.hashCode() is Object's identity hash, so equal snapshots can print different ids.
    return "ContextDataInmutable [" + "id=" + super.hashCode() + ", values=" + values + "]";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same class, so a subclass instance never counts as equal.
    if (o == null || getClass() != o.getClass()) return false;
    ContextDataImpl that = (ContextDataImpl) o;
    return values.equals(that.values);
  }

  @Override
  public int hashCode() {
    return Objects.hash(values);
  }
}
