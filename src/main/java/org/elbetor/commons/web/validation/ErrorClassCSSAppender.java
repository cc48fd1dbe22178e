/*
 * Adds a CSS error class to the tag of the component it is attached to whenever any form component
 * nested inside that component fails validation. The check runs each time the tag is rendered, by
 * walking the component's form-component children until one reports itself invalid.
 */
package org.elbetor.commons.web.validation;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.behavior.AbstractBehavior;
import org.apache.wicket.feedback.IFeedback;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.FormComponent;

public class ErrorClassCSSAppender extends AbstractBehavior implements IFeedback {

    private String classCssError;

    public ErrorClassCSSAppender(String classCssError) {
        this.classCssError = classCssError;
    }

    @Override
    public void onComponentTag(Component component, ComponentTag tag) {
        // The component this behavior is added to must be a MarkupContainer, or this cast throws
        // ClassCastException.
        if (hasError((MarkupContainer) component)) {
            tag.append("class", classCssError, " ");
        }
    }

    private boolean hasError(MarkupContainer component) {
        // A one-element array lets the anonymous visitor write a result that this method can read
        // back.
        final boolean[] hasError = new boolean[1];
        component.visitChildren(FormComponent.class, new Component.IVisitor<FormComponent>() {
            public Object component(FormComponent component) {
                hasError[0] = !component.isValid();
                // Traversal stops at the first invalid child, so the flag stays true; with no
                // FormComponent children the flag stays false.
                return hasError[0] ? STOP_TRAVERSAL : CONTINUE_TRAVERSAL;
            }
        });
        return hasError[0];
    }
}
