/*
 * Transforms a value of type T and returns the modified value.
 */
package org.elbetor.commons.recordfilter.executor;

public interface IModifyAction<T> {
    T modify(T value);
}
