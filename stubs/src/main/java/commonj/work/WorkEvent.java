/* Stand-in for the CommonJ 1.1 Work Manager API commonj.work (not the original): written from its callers in this project. */
package commonj.work;

/**
 * An event in the life of a scheduled {@link Work}, sent to its {@link WorkListener}.
 */
public interface WorkEvent {

    int WORK_ACCEPTED = 1;

    int WORK_REJECTED = 2;

    int WORK_STARTED = 3;

    int WORK_COMPLETED = 4;

    int getType();

    WorkItem getWorkItem();

    /**
     * @return the failure of a rejected Work or of a completed Work that threw, else null
     */
    WorkException getException();
}
