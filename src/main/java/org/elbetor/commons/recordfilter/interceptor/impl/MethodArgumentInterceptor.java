/*
 * Interceptor that rewrites each argument of an intercepted call through a configured chain of
 * selectors, and leaves return values untouched apart from a warning log. processCall walks the
 * arguments by position and stores each rewritten value back into the array that the base class
 * then proceeds with.
 */
package org.elbetor.commons.recordfilter.interceptor.impl;

import java.util.List;

import org.elbetor.commons.recordfilter.executor.IModifyAction;
import org.elbetor.commons.recordfilter.selector.IMethodArgumentSelector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MethodArgumentInterceptor<T> extends AbstractInterceptor {

    private static final Logger log = LoggerFactory
            .getLogger(MethodArgumentInterceptor.class);

    /**
     * Must be set before the first call. The order of the list is the order in which modifications
     * apply.
     */
    private List<IMethodArgumentSelector<T>> methodArgumentsSelectors;

    @Override
    public void processCall(final Class<?> interceptedObjectType,
                            final String interceptedMethod, final Object[] inputArguments) {
        // for each argument that must be processed, apply all modifiers:
        for (int i = 0; i < inputArguments.length; i++) {
            // Writing back into the array is required for the change to take effect. An empty
            // argument array simply skips the loop.
            inputArguments[i] = modifyMethodArgument(interceptedObjectType,
                    interceptedMethod, i, inputArguments[i]);
            if (log.isDebugEnabled()) {
                log.debug(
                        "method:'{}', arg #{}, value='{}'",
                        new Object[]{interceptedMethod, i,
                                inputArguments[i]});
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object modifyMethodArgument(final Class<?> interceptedObjectType,
                                        final String interceptedMethod, final int argPosition,
                                        Object argument) {
        IModifyAction<T> modifier;
        // each modifier receives the value left by the previous one
        for (IMethodArgumentSelector<T> selector : this.methodArgumentsSelectors) {
            // The selector sees the current, possibly already modified value and the zero-based
            // position. For example, if the first selector turns "a" into "a1", the second
            // selector decides on "a1". A null action leaves the value as is.
            modifier = selector.select(interceptedObjectType, interceptedMethod,
                    argument, argPosition);
            if (modifier != null) {
                argument = ((IModifyAction) modifier).modify(argument);
            }
        }
        return argument;

    }

    public void setMethodArgumentsSelectors(
            List<IMethodArgumentSelector<T>> methodArgumentsSelectors) {
        this.methodArgumentsSelectors = methodArgumentsSelectors;
    }

    @Override
    public Object processReturnValue(Class<?> interceptedObjectType,
                                     String interceptedMethod, Object retVal) {
        if (log.isWarnEnabled()) {
            log.warn(
                    "processReturnValue() - Esta clase no procesa resultados, solamente argumentos de métodos. {}, {}, {}",
                    new Object[]{interceptedObjectType, interceptedMethod,
                            retVal});
        }
        return retVal;
    }

}
