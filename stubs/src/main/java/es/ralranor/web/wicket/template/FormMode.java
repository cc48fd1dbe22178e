/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.template;

/**
 * Mode in which an entity form is shown.
 */
public enum FormMode {
    CREATE,
    EDIT,
    VIEW
}
