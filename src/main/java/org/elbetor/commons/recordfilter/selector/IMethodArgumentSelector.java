/*
 * Chooses a modify action for one argument, by index, of a named method on a type and target.
 */
package org.elbetor.commons.recordfilter.selector;

import org.elbetor.commons.recordfilter.executor.IModifyAction;

public interface IMethodArgumentSelector<T> {

    IModifyAction<T> select(Class<?> type, String methodName, Object target, int argumentIndex);
}
