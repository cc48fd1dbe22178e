/*
 * Runs commonj work so that at most one work of each WorkType executes at a time across all
 * QueuedWork instances. run() first stores WORK_WAITING, then blocks on a per-type mutex from a
 * shared static map, stores WORK_STARTED once inside, and calls the subclass's runInnerWork. Each
 * status is set on the listener's WorkStatusDTO and passed to the WorkStatusService.
 */
package org.elbetor.commons.workstatus.service.work;

import commonj.work.Work;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class QueuedWork implements WorkWithType, Work {

    private static final Logger log = LoggerFactory.getLogger(QueuedWork.class);

    /**
     * One lock object per WorkType, shared by every instance, so works of different types run in
     * parallel while same-type works queue.
     */
    private static final Map<WorkType, Object> mutexes = new ConcurrentHashMap<>();

    private final WorkStatusService workStatusService;
    private final WorkType workType;
    private final WorkInProgressListener workListener;

    public QueuedWork(WorkType workType, WorkStatusService workStatusService, WorkInProgressListener workListener) {
        this.workType = workType;
        this.workStatusService = workStatusService;
        this.workListener = workListener;
    }

    @Override
    public final void run() {
        log.debug("Queuing work {} {}", this.workType, this);
        changeWorkStatus(WorkStatusDTO.Status.WORK_WAITING);

        // A null workType makes the ConcurrentHashMap lookup throw NullPointerException, so run()
        // needs a non-null type.
        synchronized (getMutex(this.workType)) {
            changeWorkStatus(WorkStatusDTO.Status.WORK_STARTED);

            log.debug("Running work {} {}", this.workType, this);
            try {
                runInnerWork();
            } catch (Throwable t) {
                // Subclasses see the failure before it is rethrown; the lock is released as the
                // throwable leaves the block.
                onException(t);
                throw t;
            }
        }

        log.debug("End of work {} {}", this.workType, this);
    }

    @Override
    public boolean isDaemon() {
        return false;
    }

    @Override
    public void release() {
        // Nothing to do
    }

    /**
     * The unlocked read is a fast path; computeIfAbsent ensures two first callers for a type still
     * get the same mutex.
     */
    private Object getMutex(WorkType workType) {
        Object mutex = mutexes.get(workType);
        if (null == mutex) {
            synchronized (mutexes) {
                mutex = mutexes.computeIfAbsent(workType, k -> new Object());
            }
        }
        return mutex;
    }

    protected void onException(Throwable t) {
        // Nothing to do
    }

    private void changeWorkStatus(final WorkStatusDTO.Status status) {
        WorkStatusDTO workStatusDTO = getWorkListener().getWorkStatusDTO();
        workStatusDTO.setStatus(status);
        workStatusService.store(workStatusDTO);
    }

    protected WorkInProgressListener getWorkListener() {
        return workListener;
    }

    @Override
    public Optional<WorkType> getWorkType() {
        return Optional.ofNullable(workType);
    }

    protected abstract void runInnerWork();

}
