/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.components;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxFallbackButton;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.util.lang.Objects;

/**
 * Button that clears a form: it skips validation, puts back the original model object and drops the user's input.
 * By default the original model object is a copy of the form's model object as it was when the button was first
 * rendered; subclasses may build it otherwise in {@link #getOriginalModelObject(Object)}.
 *
 * @param <T> type of the form's model object
 */
public class ClearButton<T> extends AjaxFallbackButton {

    private static final long serialVersionUID = 1L;

    private final Form<T> clearedForm;

    private T originalSnapshot;

    private boolean snapshotTaken;

    public ClearButton(final String id, final Form<T> form) {
        super(id, form);
        this.clearedForm = form;
        setDefaultFormProcessing(false);
    }

    @Override
    protected void onBeforeRender() {
        if (!snapshotTaken) {
            originalSnapshot = copy(clearedForm.getModelObject());
            snapshotTaken = true;
        }
        super.onBeforeRender();
    }

    @Override
    protected final void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
        onClearSubmit(target);
    }

    /**
     * Clears the form; with Ajax, the form is repainted.
     *
     * @param target the Ajax target, null without Ajax
     */
    protected void onClearSubmit(final AjaxRequestTarget target) {
        clearedForm.setModelObject(getOriginalModelObject(clearedForm.getModelObject()));
        clearedForm.clearInput();
        if (target != null) {
            target.addComponent(clearedForm);
        }
    }

    /**
     * @param defaultModelObject the form's current model object
     * @return the model object that the cleared form gets
     */
    protected T getOriginalModelObject(final T defaultModelObject) {
        return copy(originalSnapshot);
    }

    @SuppressWarnings("unchecked")
    private T copy(final T object) {
        return object == null ? null : (T) Objects.cloneObject(object);
    }
}
