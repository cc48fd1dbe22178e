/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.components.repeater.stepwise;

import org.apache.wicket.model.IDetachable;
import org.apache.wicket.model.IModel;

/**
 * Gives the rows of a {@code StepwiseTail} step by step: each step starts at a key and tells the key of the next one.
 *
 * @param <K> type of the keys
 * @param <T> type of the rows
 */
public interface IStepwiseForwardProvider<K, T> extends IDetachable {

    /**
     * @return the key of the first element of the whole sequence: the tail stops when a step reaches it.
     */
    K getFirstKey();

    /**
     * @param start the key where the step starts; {@code null} for the first step, at the end of the tail
     * @param count the most rows wanted
     * @return up to {@code count} rows after {@code start}, and the key where the next step starts
     */
    StepChunk<K, T> forward(K start, int count);

    /**
     * @return the model of one row
     */
    IModel<T> model(T object);
}
