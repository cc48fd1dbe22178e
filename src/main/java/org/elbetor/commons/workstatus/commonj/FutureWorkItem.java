/*
 * WorkItem returned by BrokerWorkManager.schedule before the work has reached the wrapped manager.
 * Until setWrappedWorkItem binds the real item, it reports WORK_ACCEPTED with a null result, or
 * WORK_REJECTED and throws the stored exception once reject was called. After binding, both calls
 * forward to the real item.
 */
package org.elbetor.commons.workstatus.commonj;

import commonj.work.Work;
import commonj.work.WorkEvent;
import commonj.work.WorkException;
import commonj.work.WorkItem;

import es.ralranor.utils.Args;

class FutureWorkItem implements WorkItem {

    private WorkItem wrappedWorkItem;
    // failure of the wrapped manager to schedule the work, once polled from its queue
    private volatile WorkException rejection;

    public FutureWorkItem() {
    }

    /**
     * One-time binding: a second call throws IllegalStateException.
     */
    public void setWrappedWorkItem(WorkItem workItem) {
        Args.requireNonNull(workItem, "workItem");
        if (this.wrappedWorkItem == null) {
            this.wrappedWorkItem = workItem;
        } else {
            throw new IllegalStateException("Wrapped WorkItem already assigned: " + this.wrappedWorkItem +
                                            ", trying to assign: " + workItem);
        }
    }

    void reject(Exception e) {
        // Other failures, such as a RuntimeException from the wrapped manager, are wrapped so
        // getResult can rethrow them as a WorkException.
        this.rejection = e instanceof WorkException ? (WorkException) e : new WorkException(e);
    }

    @Override
    public Work getResult() throws WorkException {
        if (this.wrappedWorkItem == null) {
            if (this.rejection != null) {
                throw this.rejection;
            }
            return null;
        }
        return this.wrappedWorkItem.getResult();
    }

    @Override
    public int getStatus() {
        if (this.wrappedWorkItem == null) {
            // still waiting in the broker queue, or rejected when it left it
            return this.rejection != null ? WorkEvent.WORK_REJECTED : WorkEvent.WORK_ACCEPTED;
        }
        return this.wrappedWorkItem.getStatus();
    }

    public int compareTo(Object o) {
        // Returns 0 for any argument, so every item compares as equal.
        return 0;
    }

    @Override
    public String toString() {
        return "FutureWorkItem{" +
               "wrappedWorkItem=" + wrappedWorkItem +
               '}';
    }
}
