/*
 * Base interceptor that lets subclasses rewrite the arguments of an intercepted call and then its
 * return value, keyed by the target object's runtime class and the method name. onMethodAround is
 * the entry point. beforeMethodInvocation hands the argument array to processCall and runs the
 * intercepted method with that same array. afterMethodInvocation then passes the result to
 * processReturnValue, whose answer becomes the final result. Each step only reads the join point,
 * so the class keeps no state between calls beyond its logger.
 */
package org.elbetor.commons.recordfilter.interceptor.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.elbetor.commons.recordfilter.interceptor.IInterceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractInterceptor implements IInterceptor {

    private static final Logger log = LoggerFactory
            .getLogger(AbstractInterceptor.class);

    @Override
    public Object beforeMethodInvocation(ProceedingJoinPoint call)
            throws Throwable {
        Class<?> interceptedObjectType = getClassType(call);
        if (log.isTraceEnabled()) {
            log.trace("beforeMethodInvocation(JoinPoint) - Class<?> interceptedObjectType="
                    + interceptedObjectType);
        }

        String interceptedMethod = getMethodName(call);
        if (log.isTraceEnabled()) {
            log.trace("beforeMethodInvocation(JoinPoint) - String interceptedMethod="
                    + interceptedMethod);
        }

        Object[] arguments = call.getArgs();

        // Modify Intercepted Values:
        processCall(interceptedObjectType, interceptedMethod, arguments);

        if (log.isDebugEnabled()) {
            log.debug(
                    "beforeMethodInvocation() - end - type: {}, method={}, args={})",
                    new Object[]{interceptedObjectType, interceptedMethod, arguments});
        }

        // Proceeding with the array that processCall just edited is what makes the argument
        // changes reach the target. Any exception from the method propagates, so
        // afterMethodInvocation is not reached in onMethodAround.
        return call.proceed(arguments); // se invoca al método interceptado con
        // valores modificados
    }

    protected String getMethodName(JoinPoint call) {
        return call.getSignature().getName();
    }

    protected Class<?> getClassType(JoinPoint call) {
        // Uses the runtime class of the target object rather than the declaring type of the
        // signature.
        return call.getTarget().getClass();
    }

    @Override
    public Object afterMethodInvocation(JoinPoint call, Object retVal) {
        Class<?> interceptedObjectType = getClassType(call);
        if (log.isTraceEnabled()) {
            log.trace("afterMethodInvocation(JoinPoint) - Class<?> interceptedObjectType="
                    + interceptedObjectType);
        }

        String interceptedMethod = getMethodName(call);
        if (log.isTraceEnabled()) {
            log.trace("afterMethodInvocation(JoinPoint) - String interceptedMethod="
                    + interceptedMethod);
        }

        return processReturnValue(interceptedObjectType, interceptedMethod,
                retVal);
    }

    public Object onMethodAround(ProceedingJoinPoint pjp) throws Throwable {
        Object retVal = beforeMethodInvocation(pjp);
        return afterMethodInvocation(pjp, retVal);
    }

    /**
     * Implementations change arguments by writing into the given array, because that same array is
     * passed to proceed afterwards.
     */
    public abstract void processCall(final Class<?> interceptedObjectType,
                                     final String interceptedMethod, Object[] arguments);

    public abstract Object processReturnValue(final Class<?> interceptedObjectType,
                                              final String interceptedMethod, Object retVal);

}
