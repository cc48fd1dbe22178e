/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.components;

/**
 * Date text field with the day/month/year pattern of the application ({@value #DATE_PATTERN}); its model is taken from
 * the parent's compound model.
 */
public class DateTextField extends org.apache.wicket.extensions.markup.html.form.DateTextField {

    private static final long serialVersionUID = 1L;

    public static final String DATE_PATTERN = "dd/MM/yyyy";

    public DateTextField(final String id) {
        super(id, DATE_PATTERN);
    }
}
