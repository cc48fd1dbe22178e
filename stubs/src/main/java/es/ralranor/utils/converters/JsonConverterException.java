/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils.converters;

/**
 * A value could not be written to or read from JSON.
 */
public class JsonConverterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JsonConverterException(String message, Throwable cause) {
        super(message, cause);
    }
}
