/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.components.repeater.stepwise;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.RefreshingView;
import org.apache.wicket.model.IModel;

/**
 * Shows the rows of an {@code IStepwiseForwardProvider} one step of {@code rowsPerPage} rows at a time, starting at the
 * end of the tail (key {@code null}); the "next" link moves to the following step while a full step was read and its
 * next key is not the provider's first key.
 *
 * @param <K> type of the keys
 * @param <T> type of the rows
 */
public abstract class StepwiseTail<K, T> extends Panel {

    private static final long serialVersionUID = 1L;

    /** Id of the component that {@link #populateItem(Item, String)} adds to each row. */
    public static final String ROW_COMPONENT_ID = "row";

    private final IStepwiseForwardProvider<K, T> provider;

    private final int rowsPerPage;

    /** Key of the step shown. */
    private K currentKey;

    /** Key of the following step, as told by the step shown. */
    private K nextKey;

    private boolean hasNext;

    private transient List<IModel<T>> rows;

    public StepwiseTail(final String id, final IStepwiseForwardProvider<K, T> provider, final int rowsPerPage) {
        super(id);
        if (rowsPerPage <= 0) {
            throw new IllegalArgumentException("rowsPerPage must be positive: " + rowsPerPage);
        }
        this.provider = Objects.requireNonNull(provider, "provider");
        this.rowsPerPage = rowsPerPage;

        add(new RefreshingView<T>("rows") {

            private static final long serialVersionUID = 1L;

            @Override
            protected Iterator<IModel<T>> getItemModels() {
                return readStep().iterator();
            }

            @Override
            protected void populateItem(final Item<T> item) {
                StepwiseTail.this.populateItem(item, ROW_COMPONENT_ID);
            }
        });

        add(new Link<Void>("next") {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                currentKey = nextKey;
                rows = null;
            }

            @Override
            public boolean isVisible() {
                readStep();
                return hasNext;
            }
        });
    }

    /**
     * Adds to the row item the component that shows it, with the id given.
     */
    protected abstract void populateItem(Item<T> item, String componentId);

    /** Reads the step shown once per request. */
    private List<IModel<T>> readStep() {
        if (rows == null) {
            final StepChunk<K, T> chunk = provider.forward(currentKey, rowsPerPage);
            final List<IModel<T>> models = new ArrayList<>();
            final Iterator<T> iterator = chunk.getIterator();
            while (iterator.hasNext()) {
                models.add(provider.model(iterator.next()));
            }
            rows = models;
            nextKey = chunk.getNextKey();
            hasNext = models.size() >= rowsPerPage && nextKey != null && !nextKey.equals(provider.getFirstKey())
                    && !nextKey.equals(currentKey);
        }
        return rows;
    }

    @Override
    protected void onDetach() {
        rows = null;
        provider.detach();
        super.onDetach();
    }
}
