/*
 * Contract to read, set and clear the current context data.
 */
package org.elbetor.commons.context;

public interface CurrentContextPopulator {

  ContextData extractContextData();

  void contextPopulate(ContextData data);

  void clearContextData();

}
