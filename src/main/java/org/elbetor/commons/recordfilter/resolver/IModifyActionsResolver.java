/*
 * Resolves modify actions into a T, either without input or from a given value.
 */
package org.elbetor.commons.recordfilter.resolver;

public interface IModifyActionsResolver<T> {

    T resolveModifyActions();

    T resolveModifyActions(T value);
}
