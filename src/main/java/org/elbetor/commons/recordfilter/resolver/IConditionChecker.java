/*
 * Tests a single value of type T, returning true when it passes.
 */
package org.elbetor.commons.recordfilter.resolver;

public interface IConditionChecker<T> {

    boolean check(T value);
}
