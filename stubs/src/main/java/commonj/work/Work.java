/* Stand-in for the CommonJ 1.1 Work Manager API commonj.work (not the original): written from its callers in this project. */
package commonj.work;

/**
 * A unit of work run by a {@link WorkManager}.
 */
public interface Work extends Runnable {

    /**
     * Asks the work to end as soon as it can (for example when the WorkManager shuts down).
     */
    void release();

    /**
     * @return true if the work runs for a long time and needs a thread of its own
     */
    boolean isDaemon();
}
