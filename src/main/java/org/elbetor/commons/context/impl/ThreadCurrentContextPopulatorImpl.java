/*
 * Keeps the current context data in a static ThreadLocal, so all instances of this class share one
 * slot per thread.
 */
package org.elbetor.commons.context.impl;

import org.elbetor.commons.context.ContextData;
import org.elbetor.commons.context.CurrentContextPopulator;

public class ThreadCurrentContextPopulatorImpl implements CurrentContextPopulator {

  private static final ThreadLocal<ContextData> currentTenantContextData = new ThreadLocal<>();

  @Override
  public ContextData extractContextData() {
    // Returns null if this thread was never populated or has been cleared.
    return currentTenantContextData.get();
  }

  @Override
  public void contextPopulate(ContextData data) {
    if (data == null) {
      throw new IllegalArgumentException("ContextData cannot be null, call clearContextData() instead");
    }
    currentTenantContextData.set(data);
  }

  @Override
  public void clearContextData() {
    // Uses remove instead of storing null, so the thread's entry is dropped entirely.
    currentTenantContextData.remove();
  }

}
