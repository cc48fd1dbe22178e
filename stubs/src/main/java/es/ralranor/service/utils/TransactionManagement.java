/* Stand-in for the maker's library es.ralranor.service (not the original): written from its callers in this project. */
package es.ralranor.service.utils;

import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Checks on the Spring transaction of the current thread.
 */
public final class TransactionManagement {

    private TransactionManagement() {
    }

    /**
     * @throws IllegalStateException if the current thread runs no transaction
     */
    public static void assertTransactionIsActive() {
        if (!TransactionSynchronizationManager.isActualTransactionActive()) {
            throw new IllegalStateException("A transaction must be active");
        }
    }

    /**
     * @throws IllegalStateException if the current thread runs a transaction
     */
    public static void assertNoTransactionIsActive() {
        if (TransactionSynchronizationManager.isActualTransactionActive()) {
            throw new IllegalStateException("No transaction must be active, but "
                    + TransactionSynchronizationManager.getCurrentTransactionName() + " is");
        }
    }
}
