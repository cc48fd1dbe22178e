/* Stand-in for the CommonJ 1.1 Work Manager API commonj.work (not the original): written from its callers in this project. */
package commonj.work;

/**
 * The handle of a scheduled {@link Work}.
 */
@SuppressWarnings("rawtypes")
public interface WorkItem extends Comparable {

    /**
     * @return the Work once it has completed, null while it has not
     * @throws WorkException if the Work failed or was rejected
     */
    Work getResult() throws WorkException;

    /**
     * @return one of the WorkEvent constants: the last event of the Work
     */
    int getStatus();
}
