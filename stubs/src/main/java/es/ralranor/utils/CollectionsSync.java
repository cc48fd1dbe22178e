/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils;

public class CollectionsSync {

    /**
     * Carries the changes of one element into another.
     *
     * @param <S> type of the element with the changes
     * @param <D> type of the destination element
     */
    public interface Merger<S, D> {

        /**
         * @param change      element with the changes
         * @param destination element to change (null when there is none yet)
         * @return the changed destination
         */
        D merge(S change, D destination);
    }
}
