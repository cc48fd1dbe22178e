/* Stand-in for the maker's library es.ralranor.service (not the original): written from its callers in this project. */
package es.ralranor.service;

/**
 * Failure of a service, told by a resource key (with its parameters) that the views localize.
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String resourceKey;
    private final Object[] parameters;

    /**
     * @param resourceKey key of the message in the resources; it is also the message of the exception
     * @param cause the cause, or null
     * @param parameters values for the message
     */
    public ServiceException(String resourceKey, Throwable cause, Object... parameters) {
        super(resourceKey, cause);
        this.resourceKey = resourceKey;
        this.parameters = parameters == null ? new Object[0] : parameters.clone();
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public Object[] getParameters() {
        return parameters.clone();
    }
}
