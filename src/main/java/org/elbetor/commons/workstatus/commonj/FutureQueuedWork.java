/*
 * Holds one work waiting in a BrokerWorkManager queue, together with the listener to hand to the
 * wrapped manager, the item already returned to the caller, and the queue type that keys its queue
 * and running count.
 */
package org.elbetor.commons.workstatus.commonj;

import commonj.work.Work;
import commonj.work.WorkListener;

import es.ralranor.utils.Args;

class FutureQueuedWork {

    private final Work work;
    private final QueueType queueType;
    private final WorkListener workListener;
    private final FutureWorkItem futureWorkItem;

    /**
     * Every field must be non-null; BrokerWorkManager always passes its own FutureWorkListener
     * here, so a work scheduled without a listener still carries one.
     */
    public FutureQueuedWork(Work work, WorkListener workListener, FutureWorkItem futureWorkItem, QueueType queueType) {
        this.work = Args.requireNonNull(work, "work");
        this.workListener = Args.requireNonNull(workListener, "workListener");
        this.futureWorkItem = Args.requireNonNull(futureWorkItem, "futureWorkItem");
        this.queueType = Args.requireNonNull(queueType, "queueType");
    }

    public Work work() {
        return work;
    }

    public QueueType queueType() {
        return queueType;
    }

    public WorkListener workListener() {
        return workListener;
    }

    public FutureWorkItem futureWorkItem() {
        return futureWorkItem;
    }

    @Override
    public String toString() {
        return "FutureQueuedWork{" +
               "work=" + work +
               ", queueType=" + queueType +
               ", workListener=" + workListener +
               ", futureWorkItem=" + futureWorkItem +
               '}';
    }
}
