package org.elbetor.commons.cqrs.bus.spring;

import commonj.work.WorkEvent;
import commonj.work.WorkItem;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * These helpers do not synchronize. The dispatcher calls them while holding the list's own lock.
 */
class AsyncWorkUtils {

    private static final Logger log = LoggerFactory.getLogger(AsyncWorkUtils.class);

    /**
     * Remove completed workItems from given list
     *
     * @param runningWorkItems list of WorkItems
     * @return true if at least one WorkItem was removed, false otherwise
     */
    static boolean removeCompletedWorkItems(List<WorkItem> runningWorkItems) {
        // Scans the whole list and drops every finished item, not just the first one found.
        boolean worksCompleted = false;
        Iterator<WorkItem> iterator = runningWorkItems.iterator();
        while (iterator.hasNext()) {
            WorkItem next = iterator.next();
            if (isCompleted(next)) {
                // iterator.remove is used because list.remove during the loop would throw
                // ConcurrentModificationException.
                iterator.remove();
                log.debug("WorkItem finished: {}", next);
                worksCompleted = true;
            }
        }
        return worksCompleted;
    }

    /**
     * checks whether some of the scheduled WorkItems have not been completed yet
     *
     * @param runningWorkItems list of WorkItems
     * @return true if does exist at least one scheduled WorkItem, false otherwise
     */
    static boolean runningWorkItems(List<WorkItem> runningWorkItems) {
        // An empty list yields false.
        for (WorkItem workItem : runningWorkItems) {
            if (!isCompleted(workItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejected work counts as finished. A rejected item is pruned and is never reported as still
     * running.
     */
    private static boolean isCompleted(WorkItem next) {
        return next.getStatus() == WorkEvent.WORK_COMPLETED || next.getStatus() == WorkEvent.WORK_REJECTED;
    }
}
