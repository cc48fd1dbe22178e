/*
 * Builds a modify action from a fixed term and its value.
 */
package org.elbetor.commons.recordfilter.executor.impl;

import org.elbetor.commons.recordfilter.executor.IModifyAction;

public interface ModifyActionAssembler<T> {

	public IModifyAction<T> fromFixedTerm(String term, String value);

}
