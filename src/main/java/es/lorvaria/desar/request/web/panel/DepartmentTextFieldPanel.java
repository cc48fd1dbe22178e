/*
 * Department text field whose hint provider yields no suggestions, so the user types the value
 * freely.
 */
package es.lorvaria.desar.request.web.panel;

import es.ralranor.dgpc.opac.web.hint.providers.EmptyProvider;
import es.ralranor.dgpc.opac.web.hint.providers.HintProvider;

import org.apache.wicket.model.IModel;

public class DepartmentTextFieldPanel extends AbstractTextFieldPanel {

    public DepartmentTextFieldPanel(String id, IModel<String> model, String label) {
        super(id, model, label);
    }

    @Override
    public String getComponentId() {
        return "department";
    }

    @Override
    public HintProvider getHintProvider() {
        // Each call builds a new provider, so no filter is carried from one call to the next.
        return new EmptyProvider();
    }
}
