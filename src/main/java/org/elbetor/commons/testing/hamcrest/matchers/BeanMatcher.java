/*
 * Combines a list of Hamcrest matchers into one matcher for a bean type, which subclasses fill by
 * registering property checks from their own methods. Each registered check wraps a property
 * getter in a BeanPropertyMatcher. Matching runs every check and gathers all failures rather than
 * stopping at the first.
 */
package org.elbetor.commons.testing.hamcrest.matchers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.StringDescription;
import org.hamcrest.TypeSafeDiagnosingMatcher;

public abstract class BeanMatcher<T> extends TypeSafeDiagnosingMatcher<T> {

    private final List<Matcher<?>> delegates = new ArrayList<>();
    private final String beanName;

    public BeanMatcher(final Class<T> beanClass) {
        this(beanClass, beanClass.getSimpleName());
    }

    public BeanMatcher(final Class<T> beanClass, final String beanName) {
        super(beanClass);
        this.beanName = beanName;
        // The type check is always the first entry, so it comes first in descriptions and mismatch
        // reports.
        delegates.add(org.hamcrest.Matchers.instanceOf(beanClass));
    }

    protected <M> void delegate(final Matcher<M> matcher) {
        delegates.add(matcher);
    }

    protected <P> void hasProperty(Function<T, P> propertyOf, final Matcher<? extends P> matcher) {
        // Frame 0 is this method and frame 1 is its caller, so the property name is the name of
        // the subclass method that called this overload; for example, a method withName() yields
        // "withName".
        final String currentMethodName = new Exception().getStackTrace()[1].getMethodName();

        hasProperty(propertyOf,
                currentMethodName,
                matcher);
    }

    protected <P> void hasProperty(Function<T, P> propertyOf,
                                   final String propertyName,
                                   final Matcher<? extends P> matcher) {
        delegate(new BeanPropertyMatcher<>(
                this.beanName,
                propertyName,
                matcher,
                propertyOf));
    }

    protected boolean matchesSafely(final T item, final Description mismatchDescription) {
        final List<String> mismatchDescriptions = new ArrayList<>();
        // Every delegate runs even after one fails, so one report can list several mismatches at
        // once. Each appears as a quoted string after "mismatches: ".
        for (Matcher<?> delegate : delegates) {
            if (!delegate.matches(item)) {
                Description subDescription = new StringDescription();
                delegate.describeMismatch(item, subDescription);
                mismatchDescriptions.add(subDescription.toString());
            }
        }
        if (!mismatchDescriptions.isEmpty()) {
            mismatchDescription.appendText("mismatches: ");
            mismatchDescription.appendValueList("", ", ", "", mismatchDescriptions);
            return false;
        }
        return true;
    }

    /**
     * Generates a description of the object.  The description may be part of a  description of a larger object of which this is just a component, so it
     * should be worded appropriately.
     *
     * @param description The description to be built or appended to.
     */
    @Override
    public void describeTo(Description description) {
        description.appendText(beanName + ": ");
        // Each delegate describes itself in turn, giving text of the form "beanName: {first,
        // second, ...}", starting with the instance-of check.
        description.appendList("{", ", ", "}", delegates);
    }
}
