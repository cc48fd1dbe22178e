/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils.filter;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of another iterator that the filter accepts. Iterable once, for use in a for-each.
 */
public class FilteredIterator<T> implements Iterator<T>, Iterable<T> {

    private final Iterator<T> source;
    private final Filter<T> filter;
    private T next;
    private boolean nextFound;

    public FilteredIterator(Iterator<T> source, Filter<T> filter) {
        if (source == null || filter == null) {
            throw new IllegalArgumentException("source and filter must not be null");
        }
        this.source = source;
        this.filter = filter;
    }

    @Override
    public boolean hasNext() {
        while (!nextFound && source.hasNext()) {
            T candidate = source.next();
            if (filter.accept(candidate)) {
                next = candidate;
                nextFound = true;
            }
        }
        return nextFound;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        nextFound = false;
        T result = next;
        next = null;
        return result;
    }

    @Override
    public Iterator<T> iterator() {
        return this;
    }
}
