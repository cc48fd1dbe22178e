/*
 * Maximum number of works of one queue type that BrokerWorkManager runs at once on the wrapped
 * manager; it also scales that type's queue capacity.
 */
package org.elbetor.commons.workstatus.commonj;

import es.ralranor.utils.Args;

class WorkQueuePolicy {

    private final int consumers;

    public WorkQueuePolicy(int consumers) {
        Args.requireGreaterThanZero(consumers, "consumers");
        this.consumers = consumers;
    }

    public int consumers() {
        return consumers;
    }

    @Override
    public String toString() {
        return "WorkQueuePolicy{" +
               "consumers=" + consumers +
               '}';
    }
}
