/*
 * Adds a text field with a label, and optionally a feedback border, through LabeledComponent. Its
 * settings produce camel-case ids and resource keys scoped by a prefix that defaults to the
 * parent's simple class name.
 */
package org.elbetor.commons.web.forms;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.IModel;

public class SimpleLabeledTextField {

    private SimpleLabeledTextField() {
    }

    public static <T> TextField<T> add(final MarkupContainer parent, final String prefixId,
                                       final IModel<T> model, final String resourcesPrefix) {
        final TextField<T> textField = buildTextField(prefixId, model);

        return LabeledComponent.add(textField, parent, labeledSettings(prefixId, resourcesPrefix));
    }

    public static <T> TextField<T> add(final MarkupContainer parent, final String id,
                                       final IModel<T> model) {
        // Keys are scoped by the parent's class name, so moving the field to another panel class
        // changes the resource keys it needs.
        return add(parent, id, model, parent.getClass().getSimpleName());
    }

    public static <T> TextField<T> addWithBorder(final MarkupContainer parent, final String prefixId,
                                                 final IModel<T> model) {
        final TextField<T> textfield = buildTextField(prefixId, model);

        final String resourcesPrefix = parent.getClass().getSimpleName();
        return LabeledComponent.addWithFeedBackBorder(textfield, parent,
                labeledSettings(prefixId, resourcesPrefix));
    }

    private static <T> TextField<T> buildTextField(final String prefixId, final IModel<T> model) {
        // The field id gets "TF" while the label and border are named from prefixId alone.
        // Example: prefixId "name" under parent class UserPanel gives field "nameTF", label
        // "nameLabel", border "nameBorder" and key "UserPanel.name".
        return new TextField<>(prefixId + "TF", model);
    }

    private static LabeledComponent.Settings labeledSettings(final String prefixId, final String resourcesPrefix) {
        return new LabeledComponent.Settings(prefixId).withLabelIdSuffix("Label")
                .withResourcesPrefix(resourcesPrefix + ".").withLabelResourcesSuffix("")
                .withFeedbackBorderIdSuffix("Border");
    }

}
