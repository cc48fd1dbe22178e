/*
 * Wraps a commonj WorkListener so that each of its four callbacks goes through a
 * ContextImpersonationRunner with context data fixed at construction, then reaches the real
 * listener with the same WorkEvent. TenantWorkManager builds one for each schedule call from the
 * scheduling thread's context, so callbacks that fire later on other threads are given that
 * context.
 */
package org.elbetor.commons.tenancy.commonj;

import commonj.work.WorkEvent;
import commonj.work.WorkListener;

import java.util.Objects;

import org.nubarachiva.core.context.ContextImpersonationRunner;
import org.elbetor.commons.context.ContextData;

public class TenantWorkListener implements WorkListener {
    private final ContextData contextData;
    private final WorkListener realWorkListener;
    private final ContextImpersonationRunner impersonationRunner;

    public TenantWorkListener(
            ContextData contextData,
            WorkListener realWorkListener,
            ContextImpersonationRunner impersonationRunner) {
        this.contextData = Objects.requireNonNull(contextData, "contextData");
        this.realWorkListener = Objects.requireNonNull(realWorkListener, "realWorkListener");
        this.impersonationRunner = Objects.requireNonNull(impersonationRunner, "impersonationRunner");
    }

    @Override
    public void workAccepted(WorkEvent workEvent) {
        // The callback returns nothing, so the lambda returns null only to fit the runner's
        // value-returning form; exceptions from the real listener are not caught here.
        impersonationRunner.runWith(contextData, () -> {
            realWorkListener.workAccepted(workEvent);
            return null;
        });
    }

    @Override
    public void workRejected(WorkEvent workEvent) {
        impersonationRunner.runWith(contextData, () -> {
            realWorkListener.workRejected(workEvent);
            return null;
        });
    }

    @Override
    public void workStarted(WorkEvent workEvent) {
        impersonationRunner.runWith(contextData, () -> {
            realWorkListener.workStarted(workEvent);
            return null;
        });
    }

    @Override
    public void workCompleted(WorkEvent workEvent) {
        impersonationRunner.runWith(contextData, () -> {
            realWorkListener.workCompleted(workEvent);
            return null;
        });
    }

}
