/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils.filter;

/**
 * Decides which elements pass.
 */
public interface Filter<T> {

    boolean accept(T element);
}
