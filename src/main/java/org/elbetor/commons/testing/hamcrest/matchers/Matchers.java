/*
 * Gives static entry points for exception tests: run a callback and capture what it throws, then
 * check that exception's message or cause.
 */
package org.elbetor.commons.testing.hamcrest.matchers;

import org.hamcrest.Matcher;

public class Matchers {
    /**
     * java.lang is spelled out because the nested Throwable interface shadows it here. Returns
     * null when the callback finishes without throwing.
     */
    public static java.lang.Throwable exceptionOf(final Matchers.Throwable throwable) {
        try {
            throwable.call();
        } catch (java.lang.Throwable t) {
            return t;
        }

        return null;
    }

    public static <T extends java.lang.Throwable> Matcher<T> exceptionMessage(Matcher<String> messageMatcher) {
        return new ExceptionMatchers.ExceptionMessageMatcher<>(messageMatcher);
    }

    public static <T extends java.lang.Throwable> Matcher<T> exceptionCause(final Matcher<? super java.lang.Throwable> causeMatcher) {
        return new ExceptionMatchers.ExceptionCauseMatcher<>(causeMatcher);
    }

    @FunctionalInterface
    public interface Throwable  {
        void call() throws Exception;
    }
}
