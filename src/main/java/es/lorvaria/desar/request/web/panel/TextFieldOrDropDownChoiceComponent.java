/*
 * Panel that shows either a text-field panel or a drop-down panel. Only the chosen one is added.
 */
package es.lorvaria.desar.request.web.panel;

import org.apache.wicket.markup.html.panel.Panel;
import org.elbetor.commons.type.FormComponentType;

public class TextFieldOrDropDownChoiceComponent extends Panel {
	
	public TextFieldOrDropDownChoiceComponent(final String id, Panel textField, Panel dropDownChoice) {
		super(id);
		// Called from the constructor, so an override runs before the subclass constructor body.
		if (getFormComponentToRender().equals(FormComponentType.DROPDOWN)) {
			add(dropDownChoice);
		} else {
			add(textField);
		}
	}
	
	protected FormComponentType getFormComponentToRender() {	
		// By default the text field is shown; a subclass must override this to get the drop-down.
		return FormComponentType.TEXTFIELD;
	}
	
	
}
