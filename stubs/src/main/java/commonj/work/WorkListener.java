/* Stand-in for the CommonJ 1.1 Work Manager API commonj.work (not the original): written from its callers in this project. */
package commonj.work;

/**
 * Receives the events of a scheduled {@link Work}.
 */
public interface WorkListener {

    void workAccepted(WorkEvent we);

    void workRejected(WorkEvent we);

    void workStarted(WorkEvent we);

    void workCompleted(WorkEvent we);
}
