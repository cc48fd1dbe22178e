/*
 * Checks that QueuedWork makes a second work of the same type wait while the first one runs. It
 * uses a two-thread pool that could otherwise run both at once. Each work's inner body records its
 * name and blocks on a shared gate. After each schedule the test polls until the newest record
 * shows the expected status: STARTED for the first, WAITING for the second. Opening the gate must
 * then let both finish, the second after the first.
 */
package org.elbetor.commons.workstatus.service.work;

import static org.elbetor.commons.workstatus.service.dto.WorkStatusDTO.Status.*;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import commonj.work.*;

import es.ralranor.repository.impl.cache.CacheWrapperManager;

import java.util.*;
import java.util.concurrent.*;

import org.elbetor.commons.workstatus.listener.WorkListenerFactory;
import org.elbetor.commons.workstatus.listener.impl.WorkListenerFactoryImpl;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.elbetor.commons.workstatus.service.dto.assembler.WorkStatusDTOAssembler;
import org.elbetor.commons.workstatus.service.impl.CacheWorkStatusServiceImpl;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class QueuedWorkTest {

    enum Type implements WorkType { QUEUED }

    @Test
    public void worksOfOneTypeWaitAndRunOneAtATime() throws Exception {
        AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(CacheWorkStatusServiceImpl.class,
                WorkStatusDTOAssembler.class, CacheWrapperManager.class, WorkListenerFactoryImpl.class);
        WorkStatusService svc = ctx.getBean(WorkStatusService.class);
        // Two threads, so only QueuedWork keeps the second work from running alongside the first.
        ThreadPoolWorkManager wm = new ThreadPoolWorkManager(2);
        CountDownLatch gate = new CountDownLatch(1);
        List<String> ran = new CopyOnWriteArrayList<>();
        List<WorkItem> items = new ArrayList<>();
        for (String name : Arrays.asList("first", "second")) {
            // A new listener for each work, each storing its own QUEUED record.
            WorkInProgressListener listener = ctx.getBean(WorkListenerFactory.class).newInstance(Type.QUEUED);
            // The same listener is passed to the pool, which reports accepted, started and
            // completed events to it.
            items.add(wm.schedule(new QueuedWork(Type.QUEUED, svc, listener) {
                protected void runInnerWork() {
                    ran.add(name);
                    try { gate.await(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
                }
            }, listener));
            Object expected = name.equals("first") ? WORK_STARTED : WORK_WAITING;
            // Polls for about 5 s; ran.size() == 1 must hold in both rounds, because the second
            // work must not reach runInnerWork yet.
            for (int i = 0; i < 500 && !(ran.size() == 1 && svc.findLastAddedWorkByType(Type.QUEUED).getStatus() == expected); i++) {
                Thread.sleep(10);
            }
        }
        // The test expects records in insertion order: first started, second waiting.
        assertThat(svc.findWorkByType(Type.QUEUED).stream().map(d -> d.getStatus()).toArray(), arrayContaining(WORK_STARTED, WORK_WAITING));
        assertThat(ran, contains("first"));
        // Releasing the first work lets the waiting one go on.
        gate.countDown();
        // True only if both works ended within 5 s.
        assertThat(wm.waitForAll(items, 5000), is(true));
        assertThat(ran, contains("first", "second"));
    }
}
