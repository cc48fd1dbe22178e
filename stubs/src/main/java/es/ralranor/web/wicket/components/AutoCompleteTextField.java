/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.components;

import org.apache.wicket.extensions.ajax.markup.html.autocomplete.AutoCompleteSettings;
import org.apache.wicket.model.IModel;

/**
 * Text field that proposes choices as the user types, with the given settings (Wicket extensions' autocomplete).
 * Subclasses give the choices for the input in {@code getChoices(String)}.
 *
 * @param <T> type of the model object and of the choices
 */
public abstract class AutoCompleteTextField<T>
        extends org.apache.wicket.extensions.ajax.markup.html.autocomplete.AutoCompleteTextField<T> {

    private static final long serialVersionUID = 1L;

    public AutoCompleteTextField(final String id, final IModel<T> model, final AutoCompleteSettings settings) {
        super(id, model, settings);
    }
}
