/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils;

/**
 * Checks of method arguments: a failed check throws IllegalArgumentException.
 */
public class Args {

    private static final String PREFIX = "[Assertion failed] - ";

    public static <T> T requireNonNull(T value) {
        return requireNonNull(value, "this");
    }

    public static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(PREFIX + name + " argument value must not be null");
        }
        return value;
    }

    public static String requireNotEmpty(String value, String name) {
        if (Strings.isEmpty(value)) {
            throw new IllegalArgumentException(PREFIX + name + " argument value must not be empty");
        }
        return value;
    }

    public static int requireGreaterThanZero(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(PREFIX + name + " argument value must be greater than zero: " + value);
        }
        return value;
    }

    public static int requirePositiveValueOrZero(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(PREFIX + name + " argument value must be positive or zero: " + value);
        }
        return value;
    }
}
