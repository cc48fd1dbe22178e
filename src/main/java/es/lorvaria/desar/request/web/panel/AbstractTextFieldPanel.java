/*
 * Base panel that puts one autocomplete text field into the panel. Suggestions come from the
 * subclass's hint provider, narrowed by what the user types. Both abstract methods are reached
 * from this constructor, before the subclass constructor body runs. Each change is posted by Ajax
 * and copied into the given model.
 */
package es.lorvaria.desar.request.web.panel;

import es.ralranor.dgpc.opac.web.hint.providers.HintProvider;
import es.ralranor.web.wicket.components.AutoCompleteTextField;

import java.util.Iterator;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.extensions.ajax.markup.html.autocomplete.AutoCompleteSettings;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.ResourceModel;

public abstract class AbstractTextFieldPanel extends Panel {

    protected TextField textField;

    public AbstractTextFieldPanel(String id, final IModel<String> model, String label) {
        super(id);

        // The list widens to fit the input and preselects an entry. It opens even on empty input
        // but not on focus alone, and scrolls past 125 pixels.
        AutoCompleteSettings settings = new AutoCompleteSettings();
        settings.setAdjustInputWidth(true);
        settings.setPreselect(true);
        settings.setShowListOnEmptyInput(true);
        settings.setShowListOnFocusGain(false);
        settings.setMaxHeightInPx(125);
        textField = new AutoCompleteTextField(getComponentId(), model, settings) {
            private static final long serialVersionUID = 1L;

            @Override
            protected Iterator getChoices(String input) {
                // A null input leaves the provider's previous filter in place. getHintProvider is
                // called separately for the filter and for the values, so the filter only has an
                // effect if both calls return the same instance.
                if (input != null) {
                    getHintProvider().setFilter(input);
                }

                return getHintProvider().getValues().iterator();
            }
        };

        textField.setLabel(new ResourceModel(label));

        add(textField);
        // Each change posts the field by Ajax, and onUpdate copies its converted string into the
        // outer model.
        textField.add(new AjaxFormComponentUpdatingBehavior("onchange") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onUpdate(AjaxRequestTarget target) {
                model.setObject((String) textField.getModelObject());
            }

        });
    }

    public TextField getTextField() {
        return textField;
    }

    public abstract String getComponentId();

    public abstract HintProvider getHintProvider();
}
