/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.pageparameters;

import org.apache.wicket.PageParameters;

/**
 * Converts objects of a type to and from {@code PageParameters}, so that they can travel in a bookmarkable URL.
 *
 * @param <T> the type converted
 */
public interface IPageParametersConverter<T> {

    PageParameters toPageParameters(T object);

    T fromPageParameters(PageParameters parameters);
}
