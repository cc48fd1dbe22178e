/*
 * Picks between per-Java-version strings by checking the running JVM's java.version property once,
 * when the class loads. VersionedString holds one value for Java 8 and one for Java 11, built
 * through Builder. It resolves the right value each time toString is called, and throws for any
 * other version.
 */
package org.elbetor.commons.testing;

public class JavaVersionUtils {
    /**
     * Matching is by prefix, so "1.8.0_292" counts as Java 8 and "11.0.2" as Java 11.
     */
    private static final String JAVA_VERSION = System.getProperty("java.version");

    public static boolean isJava8() {
        return JAVA_VERSION.startsWith("1.8");
    }

    public static boolean isJava11() {
        return JAVA_VERSION.startsWith("11");
    }

    private static String getJavaVersion() {
        return JAVA_VERSION;
    }

    private JavaVersionUtils() {
    }

    public static class VersionedString {
        private final String java8Value;
        private final String java11Value;

        private VersionedString(Builder builder) {
            java8Value = builder.java8Value;
            java11Value = builder.java11Value;
        }

        @Override
        public String toString() {
            if (isJava8()) {
                return java8Value;
            } else if (isJava11()) {
                return java11Value;
            } else {
                throw new RuntimeException("Unsupported Java version: " + getJavaVersion());
            }
        }

        public static Builder java8Value(String java8Value) {
            return new Builder(java8Value);
        }

        public static class Builder {
            private final String java8Value;
            private String java11Value;

            /**
             * Both values start as the default, so a caller that never sets java11Value gets the
             * same string on either version.
             */
            public Builder(String defaultValue) {
                this.java8Value = defaultValue;
                this.java11Value = defaultValue;
            }

            public Builder java11Value(String value) {
                this.java11Value = value;
                return this;
            }

            @Override
            public String toString() {
                // A new VersionedString is built and resolved on every call, so the builder itself
                // can stand wherever a string is expected.
                return new VersionedString(this).toString();
            }
        }
    }
}
