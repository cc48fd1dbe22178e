/*
 * Selector that ignores the type, method and value and always returns the single action set
 * through setDefaultExecutor. Until that setter is called it returns null, which the interceptors
 * treat as no change.
 */
package org.elbetor.commons.recordfilter.interceptor.impl;

import org.elbetor.commons.recordfilter.executor.IModifyAction;
import org.elbetor.commons.recordfilter.selector.IMethodReturnValueSelector;

public class DefaultReturnValueSelector<T> implements
        IMethodReturnValueSelector<T> {

    private IModifyAction<T> defaultExecutor;

    @Override
    public IModifyAction<T> select(Class<?> interceptedObjectType,
                                   String interceptedMethod, Object argument) {
        return this.defaultExecutor;
    }

    public void setDefaultExecutor(IModifyAction<T> defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

}
