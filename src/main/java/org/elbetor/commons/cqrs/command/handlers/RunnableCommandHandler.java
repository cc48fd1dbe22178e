/*
 * A Spring component that handles RunnableCommand by calling the command's own run method, without
 * opening any transaction.
 */
package org.elbetor.commons.cqrs.command.handlers;

import org.elbetor.commons.cqrs.command.RunnableCommand;
import org.springframework.stereotype.Component;

/**
 * Implementation of RunnableCommandhandler bypasing handler backing code 
 */
@Component
class RunnableCommandHandler extends AbstractCommandHandler<RunnableCommand> {
    @Override
    public void handleCommand(RunnableCommand command) {
        // Any exception thrown from run reaches the caller unchanged.
        command.run();
    }

    @Override
    public Class<RunnableCommand> commandHandled() {
        return RunnableCommand.class;
    }
}
