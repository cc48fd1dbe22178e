/*
 * Interceptor that leaves arguments alone and passes the intercepted method's return value through
 * a configured chain of selectors. Each selector can replace the value seen by the next.
 */
package org.elbetor.commons.recordfilter.interceptor.impl;

import java.util.List;

import org.elbetor.commons.recordfilter.executor.IModifyAction;
import org.elbetor.commons.recordfilter.selector.IMethodReturnValueSelector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MethodReturnValueInterceptor<T> extends AbstractInterceptor {
    private static final Logger log = LoggerFactory
            .getLogger(MethodReturnValueInterceptor.class);

    /**
     * List order defines the chaining order. The list must be set before any call reaches
     * processReturnValue, as it is iterated without a null check.
     */
    private List<IMethodReturnValueSelector<T>> methodReturnValueSelectors;

    @Override
    public void processCall(Class<?> interceptedObjectType,
                            String interceptedMethod, Object[] arguments) {
        // Logged at debug level only, since skipping arguments is this class's normal behavior.
        if (log.isDebugEnabled()) {
            log.debug(
                    "processCall() - Esta clase no procesa argumentos, solamente resultados de métodos. {}, {}, {}",
                    new Object[]{interceptedObjectType, interceptedMethod, arguments});

        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object processReturnValue(Class<?> interceptedObjectType,
                                     String interceptedMethod, Object returnValue) {
        IModifyAction<T> modifier;

        // each modifier receives the value left by the previous one
        for (IMethodReturnValueSelector<T> selector : this.methodReturnValueSelectors) {
            // Selection uses the value returned so far, so with two matching selectors the second
            // works on the first one's output. A null action skips that selector.
            modifier = selector.select(interceptedObjectType, interceptedMethod,
                    returnValue);
            if (modifier != null) {
                returnValue = ((IModifyAction) modifier).modify(returnValue);
            }
        }

        return returnValue;
    }

    public void setMethodReturnValueSelectors(
            List<IMethodReturnValueSelector<T>> methodReturnValueSelectors) {
        this.methodReturnValueSelectors = methodReturnValueSelectors;
    }
}
