/*
 * Base panel that puts one string drop-down into the panel. The subclass supplies the component id
 * and the hint provider whose values fill the list. Both abstract methods run from this
 * constructor, before the subclass constructor body, so they must not depend on state that body
 * sets. Each change is sent by Ajax and written back into the given model.
 */
package es.lorvaria.desar.request.web.panel;

import es.ralranor.dgpc.opac.web.hint.providers.HintProvider;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.ResourceModel;

public abstract class AbstractDropDownChoicePanel extends Panel {

    protected DropDownChoice<String> dropDownChoice;

    public AbstractDropDownChoicePanel(String id, final IModel<String> model, String dropDownLabel) {
        super(id);
        // The choices come from one getValues call made here, so later changes to the provider's
        // values do not reach this list. Each string serves as both the label shown and the
        // submitted id.
        dropDownChoice = new DropDownChoice<>(getComponentId(), model, getHintProvider().getValues(), new IChoiceRenderer<String>() {

            @Override
            public Object getDisplayValue(String object) {
                return object;
            }

            @Override
            public String getIdValue(String object, int index) {
                return object;
            }
        });
        dropDownChoice.setLabel(new ResourceModel(dropDownLabel));
        // No empty entry is offered as a valid selection.
        dropDownChoice.setNullValid(false);
        dropDownChoice.add(new AjaxFormComponentUpdatingBehavior("onchange") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onUpdate(AjaxRequestTarget target) {
                // Runs after the field alone is posted on change, so the model holds the selection
                // without a full form submit.
                model.setObject(dropDownChoice.getModelObject());
            }
        });
        add(dropDownChoice);
    }

    public DropDownChoice<String> getDropDownChoice() {
        return dropDownChoice;
    }

    public abstract String getComponentId();

    public abstract HintProvider getHintProvider();
}
