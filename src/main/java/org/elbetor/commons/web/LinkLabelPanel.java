/*
 * Panel holding a link with a label nested inside it. Subclasses build both through the factory
 * methods.
 */
package org.elbetor.commons.web;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Panel;

public abstract class LinkLabelPanel extends Panel {

	public LinkLabelPanel(String id) {
		super(id);
	}

	@Override
	protected void onInitialize() {
		// Built in onInitialize, not in the constructor, so subclass overrides run only after the
		// subclass is fully constructed. The ids link and label must match the markup.
		super.onInitialize();

		Link<?> link = newLink("link");
		add(link);
		link.add(newLabelLink("label"));
	}

	protected abstract Link<?> newLink(String id);
	
	protected abstract Label newLabelLink(String id);
	
}
