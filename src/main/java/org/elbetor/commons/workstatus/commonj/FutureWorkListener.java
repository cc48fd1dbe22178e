/*
 * Wraps the caller's optional WorkListener so BrokerWorkManager sees each lifecycle event of a
 * work it dispatched. Every callback forwards the event first and notifies the broker in a finally
 * block, so a throwing caller listener cannot leave a type's running count stale. Accepted and
 * started events only reach onWorkStarted, which logs. Rejected and completed events reach
 * onWorkEnded, which frees a slot and dispatches more queued work.
 */
package org.elbetor.commons.workstatus.commonj;

import commonj.work.WorkEvent;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkListener;

import es.ralranor.utils.Args;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FutureWorkListener implements WorkListener {

    private static final Logger log = LoggerFactory.getLogger(FutureWorkListener.class);
    private final BrokerWorkManager brokerWorkManager;
    private final QueueType queueType;
    private final WorkListener wrappedWorkListener;

    public FutureWorkListener(WorkListener wrappedWorkListener, QueueType queueType,
            BrokerWorkManager brokerWorkManager) {
        // May be null when the caller scheduled without a listener; wrappedWorkListener() turns
        // that into an empty Optional, so callbacks just skip forwarding.
        this.wrappedWorkListener = wrappedWorkListener;
        this.queueType = Args.requireNonNull(queueType, "queueType");
        this.brokerWorkManager = Args.requireNonNull(brokerWorkManager, "brokerManager");

    }

    private Optional<WorkListener> wrappedWorkListener() {
        return Optional.ofNullable(wrappedWorkListener);
    }

    @Override
    public void workAccepted(WorkEvent we) {
        try {
            wrappedWorkListener().ifPresent(workListener -> workListener.workAccepted(we));
        } finally {
            workStart();
        }
    }

    @Override
    public void workStarted(WorkEvent we) {
        log.debug("workStarted({}) {} - begin", queueType, log(we));
        try {
            wrappedWorkListener().ifPresent(workListener -> workListener.workStarted(we));
        } finally {
            workStart();
        }
    }

    @Override
    public void workRejected(WorkEvent we) {
        try {
            wrappedWorkListener().ifPresent(workListener -> workListener.workRejected(we));
        } finally {
            workEnd();
        }
        log.debug("workRejected({}) {} - end", queueType, log(we));
    }

    @Override
    public void workCompleted(WorkEvent we) {
        try {
            wrappedWorkListener().ifPresent(workListener -> workListener.workCompleted(we));
        } finally {
            workEnd();
        }
        log.debug("workCompleted({}) {} - end", queueType, log(we));
    }

    /**
     * Reads the item's result for logging only; a WorkException from getResult is shown in place
     * of the result instead of being thrown.
     */
    private String log(WorkEvent we) {
        Object result;
        try {
            WorkItem workItem = we.getWorkItem();
            result = workItem.getResult();
        } catch (WorkException e) {
            result = e;
        }
        return "WorkEvent{" + "result=" + result + ", type=" + we.getType() + '}';
    }

    private void workStart() {
        brokerWorkManager.onWorkStarted(queueType);
    }

    private void workEnd() {
        // onWorkEnded may dispatch further works and rethrow a scheduling failure as a
        // RuntimeException out of this callback.
        brokerWorkManager.onWorkEnded(queueType);
    }
}
