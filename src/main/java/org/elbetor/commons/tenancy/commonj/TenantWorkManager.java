/*
 * Decorates another WorkManager so that the work and listeners it schedules are wrapped in
 * TenantWork and TenantWorkListener, each holding context data read from CurrentContextPopulator
 * on the thread that calls schedule. The underlying manager sees and runs only the wrappers, which
 * is how that context reaches its worker threads. Waiting calls pass straight through, since the
 * work items they take are the ones the underlying manager returned from schedule.
 */
package org.elbetor.commons.tenancy.commonj;

import commonj.work.Work;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

import es.ralranor.utils.Args;

import java.util.Collection;

import org.nubarachiva.core.context.ContextImpersonationRunner;
import org.elbetor.commons.context.ContextData;
import org.elbetor.commons.context.CurrentContextPopulator;

public final class TenantWorkManager implements WorkManager {
    private final WorkManager realWorkManager;
    private final CurrentContextPopulator currentContextPopulator;
    private final ContextImpersonationRunner impersonationRunner;

    public TenantWorkManager(
            WorkManager realWorkManager,
            CurrentContextPopulator currentContextPopulator,
            ContextImpersonationRunner impersonationRunner) {
        this.realWorkManager = Args.requireNonNull(realWorkManager, "realWorkManager");
        this.currentContextPopulator = Args.requireNonNull(currentContextPopulator, "currentContextPopulator");
        this.impersonationRunner = Args.requireNonNull(impersonationRunner);
    }

    @SuppressWarnings("unchecked")
    @Override
    public WorkItem schedule(Work realWork) throws WorkException {
        Args.requireNonNull(realWork, "realWork");
        return realWorkManager.schedule(wrap(realWork));
    }

    @SuppressWarnings("unchecked")
    @Override
    public WorkItem schedule(Work realWork, WorkListener realWorkListener) throws WorkException {
        Args.requireNonNull(realWork, "realWork");
        Args.requireNonNull(realWorkListener, "realWorkListener");
        // Each wrap reads the current context separately, work first and then listener, so both
        // hold what was present on the calling thread during this call.
        return realWorkManager.schedule(wrap(realWork), wrap(realWorkListener));
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean waitForAll(Collection workItems, long timeout_ms)
            throws InterruptedException {
        Args.requireNonNull(workItems, "workItems");
        // No wrapping is needed here: the collection holds WorkItems returned by the real manager,
        // and the timeout is forwarded unchanged.
        return realWorkManager.waitForAll(workItems, timeout_ms);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection waitForAny(Collection workItems, long timeout_ms)
            throws InterruptedException {
        Args.requireNonNull(workItems, "workItems");
        return realWorkManager.waitForAny(workItems, timeout_ms);
    }

    /**
     * Context is read now, at scheduling, not when the work later runs; TenantWork's constructor
     * rejects a null result from extractContextData.
     */
    private TenantWork wrap(Work realWork) {
        return new TenantWork(realWork, currentContextPopulator.extractContextData(), impersonationRunner);
    }

    private TenantWorkListener wrap(WorkListener realWorkListener) {
        ContextData contextData = currentContextPopulator.extractContextData();
        return new TenantWorkListener(contextData, realWorkListener, impersonationRunner);
    }

}
