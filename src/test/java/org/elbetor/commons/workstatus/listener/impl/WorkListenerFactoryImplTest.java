/*
 * Checks the database-backed listeners made by the factory: the statuses a runner drives a
 * listener through, what a failure leaves stored, and how progress is written. All tests share one
 * Spring context built once from the workstatus-db configuration. Each test uses its own work type
 * ("OK", "KO", "P"), so findLastAddedWorkByType returns that test's own record.
 */
package org.elbetor.commons.workstatus.listener.impl;

import static org.elbetor.commons.workstatus.service.dto.WorkStatusDTO.Status.*;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.elbetor.commons.workstatus.listener.*;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class WorkListenerFactoryImplTest {

    /**
     * Static, so the context and its beans are built once and shared by all three tests.
     */
    private static final ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("org/elbetor/commons/workstatus/workstatus-db.xml");
    private static final WorkStatusService svc = ctx.getBean(WorkStatusService.class);
    private static final WorkListenerFactory factory = ctx.getBean(WorkListenerFactory.class);
    private static final WorkListenerRunner runner = ctx.getBean(WorkListenerRunner.class);

    @Test
    public void runnerWorkStatusesAreStoredInTheDatabase() {
        // Creating the listener already stores a record; its status is read before the runner
        // starts and is expected to be WORK_SUBMITTED.
        WorkInProgressListener listener = factory.newInstance("OK");
        List<Object> seen = new ArrayList<>();
        seen.add(svc.findLastAddedWorkByType("OK").getStatus());
        // Forwards each call to the real listener and then reads the stored status, so seen gets
        // the status left by each step the runner takes.
        WorkInProgressListener spy = (WorkInProgressListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WorkInProgressListener.class}, (p, m, a) -> {
                    Object r = m.invoke(listener, a);
                    seen.add(svc.findLastAddedWorkByType("OK").getStatus());
                    return r;
                });
        // A one-element array lets the lambda pass the worker thread's name out.
        String[] thread = new String[1];
        runner.with(spy).run(() -> thread[0] = Thread.currentThread().getName());
        // The initial status plus exactly three listener calls, in this order.
        assertThat(seen, contains(WORK_SUBMITTED, WORK_ACCEPTED, WORK_STARTED, WORK_COMPLETED));
        // The stored thread name must be the thread that ran the work.
        assertThat(svc.findLastAddedWorkByType("OK").getStartedThreadName(), is(thread[0]));
    }

    @Test
    public void failedWorkKeepsItsErrorAndException() {
        RuntimeException boom = new RuntimeException("boom");
        // The runner rethrows the failure wrapped, so the caught exception's cause is boom itself.
        RuntimeException e = assertThrows(RuntimeException.class, () -> runner.with(factory.newInstance("KO")).run(() -> { throw boom; }));
        assertThat(e.getCause(), is(boom));
        WorkStatusDTO stored = svc.findLastAddedWorkByType("KO");
        // A failed work still ends WORK_COMPLETED; it is told apart by its info text and its
        // stored exception.
        assertThat(stored.getStatus(), is(WORK_COMPLETED));
        assertThat(stored.getInfo(), is("Hubo un error durante el proceso"));
        // The stored exception also wraps boom, one level down.
        assertThat(stored.getException().getCause().getMessage(), is("boom"));
    }

    @Test
    public void progressIsStoredAsCountOfTotal() {
        // Total 1500; after two increments the info reads "2 de 1.500", with the total written
        // using a dot as the thousands separator.
        WorkListenerUpdateProgress progress = new WorkListenerUpdateProgress(1500, factory.newInstance("P"));
        progress.increment();
        progress.increment();
        assertThat(svc.findLastAddedWorkByType("P").getInfo(), is("2 de 1.500"));
    }
}
