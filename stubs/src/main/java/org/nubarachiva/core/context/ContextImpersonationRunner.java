/* Stand-in for the maker's library org.nubarachiva.core.context (not the original): written from its callers in this project. */
package org.nubarachiva.core.context;

import java.util.Objects;
import java.util.concurrent.Callable;

import org.elbetor.commons.context.ContextData;
import org.elbetor.commons.context.CurrentContextPopulator;

/**
 * Runs code with a given ContextData as the current one, then puts back the one there was before.
 */
public class ContextImpersonationRunner {

    private final CurrentContextPopulator currentContextPopulator;

    public ContextImpersonationRunner(CurrentContextPopulator currentContextPopulator) {
        this.currentContextPopulator = Objects.requireNonNull(currentContextPopulator, "currentContextPopulator");
    }

    /**
     * @param contextData the context to run with (null runs without context)
     * @param callable    the code to run; a checked exception it throws comes out wrapped in a RuntimeException
     * @return what the callable returns
     */
    public <T> T runWith(ContextData contextData, Callable<T> callable) {
        Objects.requireNonNull(callable, "callable");
        ContextData previous = currentContextPopulator.extractContextData();
        populate(contextData);
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            populate(previous);
        }
    }

    private void populate(ContextData contextData) {
        if (contextData == null) {
            currentContextPopulator.clearContextData();
        } else {
            currentContextPopulator.contextPopulate(contextData);
        }
    }
}
