/*
 * Tests the project's Hamcrest helpers and its Java version helper with plain JUnit 4 tests. A
 * BeanMatcher subclass registers one property check for each fluent call. The test checks both the
 * match result and the exact description and mismatch text those checks produce. exceptionOf runs
 * a lambda and returns whatever it threw, or null when it throws nothing, and the exception
 * matchers then inspect that result. The version test compares JavaVersionUtils against the
 * running JVM's java.version property, so which branch it expects depends on the JDK running it.
 */
package org.elbetor.commons.testing;

import static org.elbetor.commons.testing.hamcrest.matchers.Matchers.exceptionCause;
import static org.elbetor.commons.testing.hamcrest.matchers.Matchers.exceptionMessage;
import static org.elbetor.commons.testing.hamcrest.matchers.Matchers.exceptionOf;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.io.IOException;

import org.elbetor.commons.testing.hamcrest.matchers.BeanMatcher;
import org.elbetor.commons.testing.hamcrest.matchers.ExceptionMatchers;
import org.hamcrest.Matcher;
import org.hamcrest.StringDescription;
import org.junit.Test;

import es.ralranor.auth.User;
import es.ralranor.utils.Args;

public class TestingMatchersTest {

    /**
     * Each fluent method adds one property check and returns this, so checks can be chained and
     * the same property can be checked more than once.
     */
    private static class UserMatcher extends BeanMatcher<User> {
        UserMatcher() {
            super(User.class);
        }

        /**
         * No explicit label is given, so descriptions name the property after the getter, as in
         * "User.login" in the expected strings below.
         */
        UserMatcher login(Matcher<String> matcher) {
            hasProperty(User::getLogin, matcher);
            return this;
        }

        /**
         * The explicit label "nombre" replaces the getter-derived name, so mismatches read
         * "User.nombre".
         */
        UserMatcher name(Matcher<String> matcher) {
            hasProperty(User::getName, "nombre", matcher);
            return this;
        }
    }

    @Test
    public void beanMatcherMatchesAndDescribesEachMismatchingProperty() {
        User user = new User("jlopez", "Juan", null);
        assertThat(user, new UserMatcher().login(is("jlopez")).name(startsWith("J")));

        // The name is checked twice: is("Juan") passes and is("Pedro") fails. The expected text
        // lists one login entry and one nombre entry, so only the failing checks appear, each as
        // "label was value".
        UserMatcher matcher = new UserMatcher().login(is("otro")).name(is("Juan")).name(is("Pedro"));
        assertThat(matcher.matches(user), is(false));
        StringDescription mismatch = new StringDescription();
        matcher.describeMismatch(user, mismatch);
        assertThat(mismatch.toString(), is("mismatches: \"User.login was \\\"jlopez\\\"\", \"User.nombre was \\\"Juan\\\"\""));
        assertThat(StringDescription.toString(new UserMatcher().login(is("otro"))),
                is("User: {an instance of es.ralranor.auth.User, User.login <is \"otro\">}"));
        matcher = new UserMatcher().login(is("jlopez"));
        // An object of another type fails before any property is read, and the mismatch only
        // reports its type and value.
        assertThat(matcher.matches("no user"), is(false));
        mismatch = new StringDescription();
        matcher.describeMismatch("no user", mismatch);
        assertThat(mismatch.toString(), is("was String \"no user\""));
    }

    @Test
    public void exceptionMatchers() {
        // nullArgumentException matches on the argument name given to requireNonNull, so the same
        // exception must not match for "name".
        Throwable thrown = exceptionOf(() -> Args.requireNonNull(null, "login"));
        assertThat(thrown, ExceptionMatchers.nullArgumentException("login"));
        assertThat(thrown, not(ExceptionMatchers.nullArgumentException("name")));
        // A lambda that completes normally makes exceptionOf return null.
        assertThat(exceptionOf(() -> { }), nullValue());

        Throwable wrapped = exceptionOf(() -> {
            throw new IllegalStateException("fallo", new IOException("disco"));
        });
        assertThat(wrapped, exceptionMessage(is("fallo")));
        assertThat(wrapped, exceptionCause(instanceOf(IOException.class)));
        // exceptionCause looks at the direct cause; IOException is not a RuntimeException, so the
        // negated matcher holds.
        assertThat(wrapped, not(exceptionCause(instanceOf(RuntimeException.class))));
    }

    @Test
    public void javaVersionUtilsOnThisJdk() {
        String version = System.getProperty("java.version");
        assertThat(JavaVersionUtils.isJava8(), is(version.startsWith("1.8")));
        assertThat(JavaVersionUtils.isJava11(), is(version.startsWith("11")));
        JavaVersionUtils.VersionedString.Builder value = JavaVersionUtils.VersionedString.java8Value("ocho").java11Value("once");
        // Only Java 8 and 11 have values here; on any other JDK, the builder's toString throws
        // with a message that ends in the running version.
        if (JavaVersionUtils.isJava8() || JavaVersionUtils.isJava11()) {
            assertThat(value.toString(), is(JavaVersionUtils.isJava8() ? "ocho" : "once"));
        } else {
            assertThat(exceptionOf(value::toString), exceptionMessage(is("Unsupported Java version: " + version)));
        }
    }
}
