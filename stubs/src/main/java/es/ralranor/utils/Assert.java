/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils;

/**
 * Checks of state: a failed requireNonNull throws IllegalStateException, a failed notNull IllegalArgumentException.
 */
public class Assert {

    private static final String PREFIX = "[Assertion failed] - ";

    /**
     * @param name what was expected not to be null
     */
    public static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new IllegalStateException(PREFIX + name + " must not be null");
        }
        return value;
    }

    public static void notNull(Object value) {
        notNull(value, PREFIX + "this argument is required; it must not be null");
    }

    /**
     * @param message the whole message of the exception
     */
    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
