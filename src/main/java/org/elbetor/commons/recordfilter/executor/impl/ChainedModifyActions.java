/*
 * Runs a list of modify actions one after another on a value and returns what the last one
 * produces, logging each step at debug level.
 */
package org.elbetor.commons.recordfilter.executor.impl;

import java.util.List;

import org.elbetor.commons.recordfilter.executor.IModifyAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChainedModifyActions<T> implements IModifyAction<T> {

	private static final Logger log = LoggerFactory
			.getLogger(ChainedModifyActions.class);

	private final List<IModifyAction<T>> modifyActions;

	public ChainedModifyActions(List<IModifyAction<T>> modifyActions) {
		this.modifyActions = modifyActions;
	}

	@Override
	public T modify(T value) {
		if (log.isDebugEnabled()) {
			log.debug("modify() - modifying: {}", value);
		}
		for (IModifyAction<T> modifyAction : modifyActions) {
			if (log.isDebugEnabled()) {
				log.debug("Applying action: {}", modifyAction);
			}
			// Each action gets the previous action's result, so list order matters; with an empty
			// list the input value comes back unchanged.
			value = modifyAction.modify(value);
		}
		if (log.isDebugEnabled()) {
			log.debug("modify() - modified: {}", value);
		}
		return value;
	}

}
