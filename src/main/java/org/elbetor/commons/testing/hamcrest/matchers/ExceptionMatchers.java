/*
 * Builds Hamcrest matchers for exceptions: one for the message text, one for the cause, and a
 * shortcut that expects the IllegalArgumentException produced by a null-argument assertion.
 * Matchers exposes the message and cause matchers through factory methods.
 */
package org.elbetor.commons.testing.hamcrest.matchers;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;

public final class ExceptionMatchers {

    public static Matcher<Throwable> nullArgumentException(final String argumentName) {
        // Both the type and the exact message must match; for argumentName "id" the expected
        // message is "[Assertion failed] - id argument value must not be null".
        return org.hamcrest.Matchers.allOf(
                org.hamcrest.Matchers.instanceOf(IllegalArgumentException.class),
                Matchers.exceptionMessage(org.hamcrest.Matchers.is("[Assertion failed] - "
                        + argumentName
                        + " argument value must not be null")));
    }

    public static class ExceptionMessageMatcher<EX extends Throwable> extends TypeSafeMatcher<EX> {
        private final Matcher<? super String> matcher;

        public ExceptionMessageMatcher(Matcher<String> matcher) {
            this.matcher = matcher;
        }

        @Override
        protected boolean matchesSafely(EX ex) {
            // A missing message reaches the wrapped matcher as null, so the wrapped matcher
            // decides whether that counts as a match.
            return this.matcher.matches(ex.getMessage());
        }

        @Override
        public void describeTo(Description description) {
            description.appendText("exception message is ")
                    .appendDescriptionOf(this.matcher);
        }
    }

    public static class ExceptionCauseMatcher<EX extends Throwable> extends TypeSafeMatcher<EX> {
        private final Matcher<? super Throwable> matcher;

        public ExceptionCauseMatcher(final Matcher<? super Throwable> matcher) {
            this.matcher = matcher;
        }

        @Override
        protected boolean matchesSafely(EX ex) {
            // As with the message, an absent cause is passed on as null.
            return this.matcher.matches(ex.getCause());
        }

        @Override
        public void describeTo(Description description) {
            description.appendText("exception cause is ")
                    .appendDescriptionOf(this.matcher);
        }
    }

}
