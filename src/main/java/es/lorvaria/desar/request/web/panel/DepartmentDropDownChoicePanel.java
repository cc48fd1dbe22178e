/*
 * Drop-down for a department, filled from the Spring bean named departmentHintProvider.
 */
package es.lorvaria.desar.request.web.panel;

import es.ralranor.dgpc.opac.web.hint.providers.HintProvider;

import org.apache.wicket.model.IModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

public class DepartmentDropDownChoicePanel extends AbstractDropDownChoicePanel {

    @SpringBean(name = "departmentHintProvider")
    private HintProvider departmentHintProvider;

    public DepartmentDropDownChoicePanel(String id, IModel<String> model, String dropDownLabel) {
        super(id, model, dropDownLabel);
    }

    @Override
    public String getComponentId() {
        // Must match the wicket:id used for the drop-down in this panel's markup.
        return "department";
    }

    @Override
    public HintProvider getHintProvider() {
        // Reached from the base constructor, so the injected field must already be set by then.
        return departmentHintProvider;
    }
}
