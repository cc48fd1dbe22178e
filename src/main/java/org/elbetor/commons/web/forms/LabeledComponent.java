/*
 * Static helpers that add a form component to a container together with a label, giving the
 * component a resource-backed label model. Every variant derives ids and the resource key from a
 * Settings object through Labeled. By default the component's own id is the prefix, ".label" is
 * appended for both the label id and the resource key, and ".border" for a feedback border. The
 * variants differ in markup shape: the label beside the component, the component nested inside a
 * label element, or the label beside a feedback border that wraps the component. The parent's
 * markup must declare the matching ids.
 */
package org.elbetor.commons.web.forms;

import java.util.Optional;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.FormComponentLabel;
import org.apache.wicket.markup.html.form.SimpleFormComponentLabel;
import org.apache.wicket.markup.html.form.validation.FormComponentFeedbackBorder;
import org.apache.wicket.model.ResourceModel;

public class LabeledComponent {
	private LabeledComponent() {
		super();
	}
	
    public static <T extends FormComponent<?>> T add(final T formComponent,
                                                     final MarkupContainer parent) {
        // Example with default settings and component id "name": the label id is "name.label" and
        // the resource key is "name.label".
        return add(formComponent, parent, defaultSettings(formComponent.getId()));
    }
    
    public static <T extends FormComponent<?>> T add(final T formComponent,
                                                     final MarkupContainer parent, final Settings settings) {
        final Labeled labeled = new Labeled(settings);
        formComponent.setLabel(new ResourceModel(labeled.getLabelResourceKey()));
        parent.add(formComponent);
        // The label is a sibling of the component, so both ids must appear directly under the
        // parent in markup.
        parent.add(new SimpleFormComponentLabel(labeled.getLabelId(), formComponent));
        return formComponent;
    }

	public static void addInner(final FormComponent<?> formComponent,
                                final MarkupContainer parent) {
        addInner(formComponent, parent, defaultSettings(formComponent.getId()));
    }
    
    public static void addInner(final FormComponent<?> formComponent,
                                final MarkupContainer parent, final Settings settings) {
        final Labeled labeled = new Labeled(settings);
        formComponent.setLabel(new ResourceModel(labeled.getLabelResourceKey()));

        // The component goes into the label container, not the parent, so in markup it sits inside
        // the label element.
        final MarkupContainer item = new FormComponentLabel(labeled.getLabelId(), formComponent);
        item.add(formComponent);
        parent.add(item);
    }

    public static void addWithFeedBackBorder(final FormComponent<?> formComponent,
                                             final MarkupContainer parent) {
        addWithFeedBackBorder(formComponent, parent, defaultSettings(formComponent.getId()));
    }

    public static <T extends FormComponent<?>> T addWithFeedBackBorder(final T formComponent,
                                             final MarkupContainer parent, final Settings settings) {
        final Labeled labeled = new Labeled(settings);
        formComponent.setLabel(new ResourceModel(labeled.getLabelResourceKey()));

        final SimpleFormComponentLabel label = new SimpleFormComponentLabel(labeled.getLabelId(),
                formComponent);
        parent.add(label);

        final FormComponentFeedbackBorder border = new FormComponentFeedbackBorder(labeled.getFeedbackBorderId());
        // The component lives inside the border, so its id nests under the border's id in markup
        // while the label stays a sibling of the border.
        border.add(formComponent);
        parent.add(border);
        return formComponent;
    }

    public static Settings defaultSettings(final String prefixId) {
        return new Settings(prefixId);
    }

    private static class Labeled {

        private final Settings settings;

        public Labeled(final Settings settings) {
            this.settings = settings;
        }

        public String getLabelId() {
            return settings.prefix + settings.labelIdSuffix;
        }

        public String getLabelResourceKey() {
            // A null resources prefix counts as empty, so by default the key is just the prefix
            // plus the suffix.
            return Optional.ofNullable(settings.resourcesPrefix).orElse("")
                    + settings.prefix + settings.labelResourceKeySuffix;
        }

        public String getFeedbackBorderId() {
            return settings.prefix + settings.feedbackBorderIdSuffix;
        }

    }

    /**
     * Mutable builder: each with method changes this instance in place and returns it for
     * chaining; only the prefix is fixed at construction.
     */
    public static class Settings {

        private final String prefix;

        private String resourcesPrefix = null;

        private String labelIdSuffix = ".label";

        private String labelResourceKeySuffix = ".label";

        private String feedbackBorderIdSuffix = ".border";

        public Settings(final String prefix) {
            super();
            this.prefix = prefix;
        }

        public Settings withLabelIdSuffix(final String labelIdSuffix) {
            this.labelIdSuffix = labelIdSuffix;
            return this;
        }

        public Settings withResourcesPrefix(final String resourcesPrefix) {
            this.resourcesPrefix = resourcesPrefix;
            return this;
        }

        public Settings withLabelResourcesSuffix(final String labelResSuffix) {
            this.labelResourceKeySuffix = labelResSuffix;
            return this;
        }

        public Settings withFeedbackBorderIdSuffix(final String feedbackBorderIdSuffix) {
            this.feedbackBorderIdSuffix = feedbackBorderIdSuffix;
            return this;
        }

    }

}
