/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.components.repeater.stepwise;

import java.util.Iterator;

/**
 * The rows of one step of a {@code IStepwiseForwardProvider} and the key where the next step starts.
 *
 * @param <K> type of the keys
 * @param <T> type of the rows
 */
public class StepChunk<K, T> {

    private final Iterator<T> iterator;
    private final K nextKey;

    public StepChunk(final Iterator<T> iterator, final K nextKey) {
        this.iterator = iterator;
        this.nextKey = nextKey;
    }

    public Iterator<T> getIterator() {
        return iterator;
    }

    public K getNextKey() {
        return nextKey;
    }
}
