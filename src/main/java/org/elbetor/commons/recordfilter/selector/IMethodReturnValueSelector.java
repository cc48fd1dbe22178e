/*
 * Chooses a modify action for the return value of a named method on a type and target.
 */
package org.elbetor.commons.recordfilter.selector;

import org.elbetor.commons.recordfilter.executor.IModifyAction;

public interface IMethodReturnValueSelector<T> {

    IModifyAction<T> select(Class<?> type, String methodName, Object target);
}
