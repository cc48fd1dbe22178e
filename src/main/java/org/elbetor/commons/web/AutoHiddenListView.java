/*
 * List view that hides itself when its list has no items.
 */
package org.elbetor.commons.web;

import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;

public abstract class AutoHiddenListView<T> extends ListView<T> {

	private static final long serialVersionUID = 1L;

	public AutoHiddenListView(String id) {
		super(id);
	}

	protected abstract void populateItem(final ListItem<T> item);

	@Override
	protected void onConfigure() {
		super.onConfigure();
		// Re-evaluated on each configure, so the view reappears once items are added.
		setVisible(!getList().isEmpty());
	}

}
