/*
 * Checks a single bean property by applying a getter function to the bean and passing the result
 * to a wrapped matcher. Both the expectation and any mismatch are labelled as
 * beanName.propertyName.
 */
package org.elbetor.commons.testing.hamcrest.matchers;

import java.util.function.Function;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;

public class BeanPropertyMatcher<B, T> extends TypeSafeMatcher<B> {

    private final String beanName;
    private final String propertyName;
    private final Function<B, T> propertyOf;
    private final Matcher<? extends T> expectedValue;

    public BeanPropertyMatcher(final String beanName,
                               final String propertyName,
                               final Matcher<? extends T> matcher,
                               final Function<B, T> propertyOf) {
        this.beanName = beanName;
        this.propertyName = propertyName;
        this.expectedValue = matcher;
        this.propertyOf = propertyOf;
    }

    @Override
    protected boolean matchesSafely(B bean) {
        // TypeSafeMatcher rejects null items before this point, so the getter never receives a
        // null bean.
        return this.expectedValue.matches(propertyOf.apply(bean));
    }

    @Override
    public void describeTo(Description description) {
        description
                .appendText(beanName)
                .appendText(".")
                .appendText(propertyName)
                .appendText(" ")
                .appendValue(expectedValue);
    }

    @Override
    protected void describeMismatchSafely(B bean, Description mismatchDescription) {
        mismatchDescription
                .appendText(beanName)
                .appendText(".")
                .appendText(propertyName)
                .appendText(" ");
        // The getter runs a second time here, so it must return the same value it did during
        // matching for the report to be accurate.
        expectedValue.describeMismatch(propertyOf.apply(bean), mismatchDescription);
    }
}
