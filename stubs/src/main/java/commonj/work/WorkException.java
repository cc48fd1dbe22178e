/* Stand-in for the CommonJ 1.1 Work Manager API commonj.work (not the original): written from its callers in this project. */
package commonj.work;

/**
 * A failure of a {@link Work} or of its scheduling.
 */
public class WorkException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Only the cause constructor exists in this stub; CommonJ's WorkException also has
     * constructors taking a message.
     */
    public WorkException(Throwable cause) {
        super(cause);
    }
}
