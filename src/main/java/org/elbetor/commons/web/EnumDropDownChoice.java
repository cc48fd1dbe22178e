/*
 * Drop-down offering every constant of an enum. Labels come from resource strings, and the
 * constant name is submitted as the id.
 */
package org.elbetor.commons.web;

import java.util.Arrays;
import java.util.List;

import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.LoadableDetachableModel;

public class EnumDropDownChoice<T extends Enum<?>> extends DropDownChoice<T> {

	private final Class<T> enumClazz;

	public EnumDropDownChoice(String id, Class<T> clazz) {
		super(id);
		this.enumClazz = clazz;
	}

	@Override
	protected void onInitialize() {
		// Choices and renderer are set here rather than in the constructor, so getString can
		// resolve resources through the component's place in the page.
		super.onInitialize();
		setChoices(new LoadableDetachableModel<List<T>>() {

			@Override
			protected List<T> load() {
				// Reloaded after each detach rather than kept between requests.
				return Arrays.asList(enumClazz.getEnumConstants());
			}

		});
		setChoiceRenderer(new IChoiceRenderer<T>() {
			@Override
			public Object getDisplayValue(T object) {
				// Key built from the enum's simple name and the constant; for an enum Color, RED
				// looks up Color.RED.label.
				return getString(enumClazz.getSimpleName() + "." + object.name() + ".label");
			}

			@Override
			public String getIdValue(T object, int index) {
				return object.name();
			}
		});
	}

}
