/*
 * Wraps a resolver so that each modify call fetches an action list and runs it through
 * ChainedModifyActions; the resolver must be set with its setter before the first call.
 */
package org.elbetor.commons.recordfilter.executor.impl;

import java.util.List;

import org.elbetor.commons.recordfilter.executor.IModifyAction;
import org.elbetor.commons.recordfilter.resolver.IModifyActionsResolver;

public class ChainedModifyActionsResolver<T> implements IModifyAction<T> {

	private IModifyActionsResolver<List<IModifyAction<T>>> modifyActionsResolver;

	@Override
	public T modify(T value) {

		// The list is resolved on every call, not cached, so it can differ from one value to the
		// next.
		List<IModifyAction<T>> modifyActions = modifyActionsResolver
				.resolveModifyActions();

		ChainedModifyActions<T> chainedModifyActions = new ChainedModifyActions<T>(
				modifyActions);

		return chainedModifyActions.modify(value);
	}

	public void setModifyActionsResolver(
			IModifyActionsResolver<List<IModifyAction<T>>> modifyActionsResolver) {
		this.modifyActionsResolver = modifyActionsResolver;
	}

}
