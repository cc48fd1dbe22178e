/*
 * Runs status queries against two services: the in-memory cache one and the database one. The
 * store helper sets a status and returns what the service gave back, and the tests keep that
 * result for later comparisons. The cache test checks per-type lookups, that storing a record
 * again updates it in place, and the two removal calls. The database test checks the same lookups
 * and shows that a submitted work counts as queued but not running.
 */
package org.elbetor.commons.workstatus.service.impl;

import static org.elbetor.commons.workstatus.service.dto.WorkStatusDTO.Status.*;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import es.ralranor.repository.impl.cache.CacheWrapperManager;

import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.elbetor.commons.workstatus.service.dto.assembler.WorkStatusDTOAssembler;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class WorkStatusServicesTest {

    /**
     * The returned record, not the argument, is what later assertions compare against.
     */
    private WorkStatusDTO store(WorkStatusService svc, WorkStatusDTO dto, WorkStatusDTO.Status status) {
        dto.setStatus(status);
        return svc.store(dto);
    }

    @Test
    public void cacheServiceKeepsEachWorkOfAType() {
        WorkStatusService svc = new AnnotationConfigApplicationContext(CacheWorkStatusServiceImpl.class,
                WorkStatusDTOAssembler.class, CacheWrapperManager.class).getBean(WorkStatusService.class);
        // Three X works in different states plus one Y, so each lookup below has a distinct
        // answer.
        WorkStatusDTO a = store(svc, new WorkStatusDTO("X"), WORK_COMPLETED);
        WorkStatusDTO b = store(svc, new WorkStatusDTO("X"), WORK_STARTED);
        WorkStatusDTO c = store(svc, new WorkStatusDTO("X"), WORK_WAITING);
        store(svc, new WorkStatusDTO("Y"), WORK_COMPLETED);
        assertThat(svc.findWorkByType("X"), contains(a, b, c));
        assertThat(svc.findLastAddedWorkByType("X"), is(c));
        assertThat(svc.findLastCompletedWorkByType("X"), is(a));
        assertThat(svc.getRunningWorkByType("X"), is(b));
        assertThat(svc.isRunningOrQueuedWork("X"), is(true));
        // Y has only a completed work, so it is neither running nor queued.
        assertThat(svc.isRunningOrQueuedWork("Y"), is(false));

        // Storing b again updates it: X still has three works with b in its place, and b becomes
        // the last completed.
        b = store(svc, b, WORK_COMPLETED);
        assertThat(svc.findWorkByType("X"), contains(a, b, c));
        assertThat(svc.findLastCompletedWorkByType("X"), is(b));
        // Removes completed works of every type, a, b and Y's work alike, leaving only c.
        svc.removeAllCompleted();
        assertThat(svc.findAll(), contains(c));
        assertThat(svc.findLastAddedWorkByType("Y"), nullValue());
        // Only c is left and it is WAITING, so a waiting work counts as queued.
        assertThat(svc.isRunningOrQueuedWork("X"), is(true));
        svc.removeAll();
        assertThat(svc.findAll(), empty());
        // A thread name set before storing must survive the store.
        WorkStatusDTO moved = new WorkStatusDTO("Z");
        moved.setStartedThreadName("worker-1");
        assertThat(store(svc, moved, WORK_COMPLETED).getStartedThreadName(), is("worker-1"));
    }

    @Test
    public void databaseServiceStoresStatuses() {
        WorkStatusService svc = new ClassPathXmlApplicationContext("org/elbetor/commons/workstatus/workstatus-db.xml")
                .getBean(WorkStatusService.class);
        WorkStatusDTO x = store(svc, new WorkStatusDTO("X"), WORK_STARTED);
        WorkStatusDTO y = store(svc, new WorkStatusDTO("Y"), WORK_SUBMITTED);
        assertThat(svc.findWorkByType("X"), contains(x));
        assertThat(svc.findLastCompletedWorkByType("X"), nullValue());
        assertThat(svc.getRunningWorkByType("X"), is(x));
        // Y is SUBMITTED: not running, yet queued, as the assertion after next shows.
        assertThat(svc.getRunningWorkByType("Y"), nullValue());
        assertThat(svc.isRunningOrQueuedWork("X"), is(true));
        assertThat(svc.isRunningOrQueuedWork("Y"), is(true));
        // Order is not checked for the database's findAll.
        assertThat(svc.findAll(), containsInAnyOrder(x, y));

        // Once completed, X is neither running nor queued.
        x = store(svc, x, WORK_COMPLETED);
        assertThat(svc.findWorkByType("X"), contains(x));
        assertThat(svc.findLastAddedWorkByType("X"), is(x));
        assertThat(svc.findLastCompletedWorkByType("X"), is(x));
        assertThat(svc.getRunningWorkByType("X"), nullValue());
        assertThat(svc.isRunningOrQueuedWork("X"), is(false));
        // Only y, still submitted, survives.
        svc.removeAllCompleted();
        assertThat(svc.findWorkByType("X"), empty());
        assertThat(svc.findAll(), contains(y));
    }
}
