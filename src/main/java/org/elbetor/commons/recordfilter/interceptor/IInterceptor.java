/*
 * Contract for an interceptor that alters a call's arguments before it runs and its result
 * afterwards.
 */
package org.elbetor.commons.recordfilter.interceptor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public interface IInterceptor {
    public Object beforeMethodInvocation(ProceedingJoinPoint call) throws Throwable;
    public Object afterMethodInvocation(JoinPoint call, Object retVal);
}
