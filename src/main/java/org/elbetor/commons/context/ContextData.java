/*
 * Read-only view of context values, looked up by enum key or as one map.
 */
package org.elbetor.commons.context;

import java.util.Map;

public interface ContextData {

  <T> T getValue(Enum<?> key);

  Map<String, Object> getValues();

}
