/*
 * Exposes an Ajax request target and lets callers add components to it for re-rendering.
 */
package org.elbetor.commons.web.event;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;

public interface AjaxUIEvent {
	AjaxRequestTarget getTarget();
	default void addComponent(Component component) {
        getTarget().addComponent(			component);
    }
}
