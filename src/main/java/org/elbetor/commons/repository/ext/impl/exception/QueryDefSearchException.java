/*
 * Unchecked exception raised when a search term's value cannot be turned into a restriction, as
 * InSearchTermCondition does for a malformed value.
 */
package org.elbetor.commons.repository.ext.impl.exception;

public class QueryDefSearchException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

    public QueryDefSearchException() {}

    public QueryDefSearchException(String message) {
    	super(message);
    }

    public QueryDefSearchException(String message, Throwable cause) {
    	super(message, cause);
    }

    public QueryDefSearchException(Throwable cause) {
    	super(cause);
    }
}
