/*
 * Container that is shown only when at least one direct child is visible and allowed to render.
 */
package org.elbetor.commons.web;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.WebMarkupContainer;

public class AutoHiddenWebMarkupContainer extends WebMarkupContainer {

	private static final long serialVersionUID = 1L;

	public AutoHiddenWebMarkupContainer(String id) {
		super(id);
	}

	@Override
	protected void onConfigure() {
		super.onConfigure();
		// One-element array, so the lambda below can update the flag.
		final boolean[] isVisible = { false };
		visitChildren(component -> {
			// Configure first, so the child's own onConfigure visibility decision is current
			// before it is read.
			component.configure();
			isVisible[0] = isVisible[0] || (component.isVisible() && component.isRenderAllowed());
			if (isVisible[0]) {
				// The first visible child settles the answer. For hidden, visible, hidden, the
				// walk stops at the second child. With no children the container stays hidden.
				return Component.IVisitor.STOP_TRAVERSAL;
			}
			// Only direct children count; grandchildren are never inspected.
			return Component.IVisitor.CONTINUE_TRAVERSAL_BUT_DONT_GO_DEEPER;
		});

		setVisible(isVisible[0]);
	}
}
