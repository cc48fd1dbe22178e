/*
 * Label that hides itself when its model text is empty. Escaping is turned off in every
 * constructor, so the text renders as raw markup.
 */
package org.elbetor.commons.web;

import es.ralranor.utils.Strings;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.model.IModel;

public class AutoHiddenLabel extends Label {

	private static final long serialVersionUID = 4928427975409084723L;

	public AutoHiddenLabel(String id) {
		super(id);
		setEscapeModelStrings(false);
	}

	public AutoHiddenLabel(String id, String label) {
		super(id, label);
		setEscapeModelStrings(false);
	}

	public AutoHiddenLabel(String id, IModel model) {
		super(id, model);
		setEscapeModelStrings(false);
	}

	@Override
	protected void onConfigure() {
		super.onConfigure();

		// Checked on each configure, so a label whose model changes between requests shows or
		// hides itself to match.
		setVisible(!Strings.isEmpty(getDefaultModelObjectAsString()));

	}
}
