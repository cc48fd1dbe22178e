package org.elbetor.commons.cqrs.command.handlers;

import es.ralranor.service.utils.TransactionManagement;

import org.elbetor.commons.cqrs.command.Command;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.interceptor.DefaultTransactionAttribute;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * An abstract command handler intended to ease creation of transactional command handlers. Uses {@link TransactionManagement}
 * to assert transaction state and encapsulate the handler logic into a transaction.
 *
 * Since it uses Spring TransactionManagement underneath, the outcome of a running transaction will be either committed or rolled-back
 * even when a checked exception is thrown in the handler code. This means that explicitly throwing a checked exception does NOT
 * provoque the transaction to rollback (unless defined in the transaction settings).
 */
public abstract class TransactionalCommandHandler<C extends Command> extends AbstractCommandHandler<C> {
    /**
     * Shared by all instances and uses default rollback rules, so only RuntimeException or Error
     * rolls back.
     */
    private static final TransactionDefinition REQUIRED_TRANSACTION = new DefaultTransactionAttribute(TransactionDefinition.PROPAGATION_REQUIRED);

    private final PlatformTransactionManager transactionManager;

    /**
     * Asserts that no transaction is active and consumes the command within a new required transaction.
     */
    @Override
    public final void handleCommand(C command) {
        // Must run before the template: under PROPAGATION_REQUIRED, an active transaction would be
        // joined silently and merge this command into the caller's unit of work.
        TransactionManagement.assertNoTransactionIsActive();
        TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager, REQUIRED_TRANSACTION);
        // Commits when the callback returns normally. Handlers can call status.setRollbackOnly()
        // to roll back without throwing. Returns null because no result is passed on.
        transactionTemplate.execute(status -> {
            handleCommandInTransaction(command, status);
            return null;
        });
    }

    /**
     * Default constructor to be invoked by inheriting classes to inject by constructor injection the transaction manager.
     *
     * @param transactionManager
     */
    protected TransactionalCommandHandler(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    /**
     * Internal method to consume a command within a running transaction. Invoked automatically from {@link #handleCommand}.
     *
     * @param command
     * @param status
     */
    protected abstract void handleCommandInTransaction(C command, TransactionStatus status);
}
