/* Stand-in for the CommonJ 1.1 Work Manager API commonj.work (not the original): written from its callers in this project. */
package commonj.work;

import java.util.Collection;

/**
 * Runs {@link Work}s asynchronously.
 */
@SuppressWarnings("rawtypes")
public interface WorkManager {

    /** Timeout for waitForAll/waitForAny: only check, do not wait. */
    long IMMEDIATE = 0L;

    /** Timeout for waitForAll/waitForAny: wait as long as needed. */
    long INDEFINITE = Long.MAX_VALUE;

    WorkItem schedule(Work work) throws WorkException, IllegalArgumentException;

    WorkItem schedule(Work work, WorkListener wl) throws WorkException, IllegalArgumentException;

    /**
     * @return true if all the WorkItems completed (or were rejected) within the timeout
     */
    boolean waitForAll(Collection workItems, long timeout_ms) throws InterruptedException, IllegalArgumentException;

    /**
     * @return the WorkItems that completed (or were rejected) within the timeout, empty if none did
     */
    Collection waitForAny(Collection workItems, long timeout_ms) throws InterruptedException, IllegalArgumentException;
}
