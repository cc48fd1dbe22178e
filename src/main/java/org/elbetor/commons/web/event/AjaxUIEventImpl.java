/*
 * Base for Ajax UI events that holds a required request target, so getTarget and the inherited
 * addComponent never see null.
 */
package org.elbetor.commons.web.event;

import java.util.Objects;

import org.apache.wicket.ajax.AjaxRequestTarget;

public abstract class AjaxUIEventImpl implements UIEvent, AjaxUIEvent {
	private final AjaxRequestTarget target;

	protected AjaxUIEventImpl(AjaxRequestTarget target) {
		this.target = Objects.requireNonNull(target);
	}

	@Override
	public AjaxRequestTarget getTarget() {
		return target;
	}
}
