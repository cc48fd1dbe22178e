/*
 * Filters a list by copying the elements the filter accepts into a new list, which is returned in
 * place of the input.
 */
package org.elbetor.commons.recordfilter.executor.impl;

import es.ralranor.utils.filter.Filter;
import es.ralranor.utils.filter.FilteredIterator;

import java.util.LinkedList;
import java.util.List;

import org.elbetor.commons.recordfilter.executor.IModifyAction;

public class ModifyActionFilterList<T> implements
		IModifyAction<List<T>> {

	private final Filter<T> filter;

	public ModifyActionFilterList(Filter<T> filter) {
		this.filter = filter;
	}

	@Override
	public List<T> modify(List<T> allRows) {

		// Rows are added in the order the filtered iterator yields them; if none pass, an empty
		// list is returned.
		List<T> filteredRows = new LinkedList<T>();

		FilteredIterator<T> filteredIterator = new FilteredIterator<T>(
				allRows.iterator(), filter);

		for (T t : filteredIterator) {
			filteredRows.add(t);
		}

		return filteredRows;
	}
}
