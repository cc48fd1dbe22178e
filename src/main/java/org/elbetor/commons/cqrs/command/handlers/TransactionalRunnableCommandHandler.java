/*
 * A Spring component for TransactionalRunnableCommand. The inherited handleCommand checks that no
 * transaction is active and opens a required one, and inside it run is called.
 */
package org.elbetor.commons.cqrs.command.handlers;

import org.elbetor.commons.cqrs.command.TransactionalRunnableCommand;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;

/**
 * Implementation of command handler bypass interface borrowing body to command itself 
 */
@Component
class TransactionalRunnableCommandHandler extends TransactionalCommandHandler<TransactionalRunnableCommand> {
    /**
     * Spring injects the transaction manager through this constructor. The superclass keeps it to
     * build the TransactionTemplate.
     */
    protected TransactionalRunnableCommandHandler(PlatformTransactionManager transactionManager) {
        super(transactionManager);
    }

    @Override
    public void handleCommandInTransaction(TransactionalRunnableCommand command, TransactionStatus status) {
        // The status is not passed to the command, so only an exception from run can roll the
        // transaction back.
        command.run();
    }

    @Override
    public Class<TransactionalRunnableCommand> commandHandled() {
        return TransactionalRunnableCommand.class;
    }
}
