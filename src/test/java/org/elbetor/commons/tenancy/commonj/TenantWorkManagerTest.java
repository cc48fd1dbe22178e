/*
 * Checks that TenantWorkManager takes the context of the thread that schedules a work and applies
 * it on the pool thread while the work and its listener callbacks run, leaving the pool thread's
 * own context in place afterwards. A one-thread pool makes all works run in scheduling order on a
 * single thread, which fixes the order of the recorded events. It also checks that the work item's
 * result keeps the work and command types, and that ChainTenantIdentifierResolver returns the
 * first non-empty tenant.
 */
package org.elbetor.commons.tenancy.commonj;

import static java.util.Arrays.asList;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import commonj.work.ThreadPoolWorkManager;
import commonj.work.Work;
import commonj.work.WorkEvent;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.elbetor.commons.context.ContextData;
import org.elbetor.commons.context.ContextDataBuilder;
import org.elbetor.commons.context.CurrentContextPopulator;
import org.elbetor.commons.context.impl.ThreadCurrentContextPopulatorImpl;
import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.cqrs.command.CommandWithType;
import org.elbetor.commons.tenancy.context.impl.ChainTenantIdentifierResolver;
import org.elbetor.commons.workstatus.service.work.WorkType;
import org.elbetor.commons.workstatus.service.work.WorkWithType;
import org.junit.Test;
import org.nubarachiva.core.context.ContextDataValues;
import org.nubarachiva.core.context.ContextImpersonationRunner;

public class TenantWorkManagerTest {

    /**
     * One constant serves as both a work type and a command type.
     */
    enum Type implements WorkType, CommandType { IMPORT }

    /**
     * Thread-based context: the pool thread sees a tenant only if something sets it on that
     * thread.
     */
    private final CurrentContextPopulator populator = new ThreadCurrentContextPopulatorImpl();
    /**
     * Written from the pool thread and read from the test thread, hence a thread-safe list.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    private ContextData tenant(String id) {
        return ContextDataBuilder.newContextData().setValue(ContextDataValues.TENANT_ID, id).build();
    }

    private void see(String where) {
        ContextData data = populator.extractContextData();
        // Each entry reads "where:tenant", with "null" when the thread has no context.
        seen.add(where + ":" + (data == null ? null : data.getValue(ContextDataValues.TENANT_ID)));
    }

    /**
     * Runs record "run" plus the tenant; both type accessors report IMPORT so the result checks
     * below can find them.
     */
    class TypedWork implements WorkWithType, CommandWithType {
        public void run() { see("run"); }
        public void release() { }
        public boolean isDaemon() { return false; }
        public Optional<WorkType> getWorkType() { return Optional.of(Type.IMPORT); }
        public Optional<CommandType> getCommandType() { return Optional.of(Type.IMPORT); }
    }

    class Listener implements WorkListener {
        public void workAccepted(WorkEvent we) { }
        public void workRejected(WorkEvent we) { }
        public void workStarted(WorkEvent we) { see("started"); }
        public void workCompleted(WorkEvent we) { see("completed"); }
    }

    @Test
    public void worksRunWithTheSchedulersContext() throws Exception {
        ThreadPoolWorkManager pool = new ThreadPoolWorkManager(1);
        WorkManager manager = new TenantWorkManager(pool, populator, new ContextImpersonationRunner(populator));
        // Scheduled straight on the pool, bypassing the manager, to give the single pool thread
        // its own context "worker".
        TypedWork setWorkerContext = new TypedWork() {
            public void run() { populator.contextPopulate(tenant("worker")); }
        };
        TypedWork check = new TypedWork() {
            public void run() { see("after"); }
        };
        // Waits so the worker context is in place before any managed work is scheduled.
        pool.waitForAll(asList(pool.schedule(setWorkerContext)), 5000);

        populator.contextPopulate(tenant("A"));
        WorkItem item = manager.schedule(new TypedWork(), new Listener());
        // The context changes after the first schedule; the expected "run:A" shows the first work
        // keeps the tenant it was scheduled under.
        populator.contextPopulate(tenant("B"));
        WorkItem plain = manager.schedule(new TypedWork());
        // The check work goes straight to the pool after both managed works, so it sees whatever
        // context they left behind.
        assertThat(pool.waitForAll(asList(item, plain, pool.schedule(check)), 5000), is(true));

        // "after:worker" shows the manager put the pool thread's own context back after each
        // managed work.
        assertThat(seen, contains("started:A", "run:A", "completed:A", "run:B", "after:worker"));
        assertThat(((WorkWithType) item.getResult()).getWorkType(), is(Optional.of(Type.IMPORT)));
        assertThat(((CommandWithType) item.getResult()).getCommandType(), is(Optional.of(Type.IMPORT)));
    }

    @Test
    public void chainAnswersTheFirstNonEmptyTenant() {
        ChainTenantIdentifierResolver chain = new ChainTenantIdentifierResolver();
        // With no resolvers set the chain answers null.
        assertThat(chain.resolveCurrentTenantIdentifier(), nullValue());
        // Null and "" are skipped, "A" is the first non-empty answer and "B" is never used.
        chain.setTenantResolvers(asList(() -> null, () -> "", () -> "A", () -> "B"));
        assertThat(chain.resolveCurrentTenantIdentifier(), is("A"));
    }
}
