/*
 * Looks up the handler for a command in the registry and passes the handler, command and listener
 * to handleCommand. Here handleCommand runs them at once on the calling thread through the
 * CommandExecutor. Subclasses override handleCommand to change when and on which thread execution
 * happens, keeping the lookup unchanged.
 */
package org.elbetor.commons.cqrs.bus.spring;

import org.elbetor.commons.cqrs.bus.CommandDispatcher;
import org.elbetor.commons.cqrs.bus.CommandHandlerRegistry;
import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandHandler;
import org.elbetor.commons.cqrs.command.CommandListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CQRS Command Dispatcher Implementation
 */
public class CommandDispatcherImpl implements CommandDispatcher {

    private static final Logger log = LoggerFactory.getLogger(CommandDispatcherImpl.class);

    private final CommandHandlerRegistry handlerRegistry;
    /**
     * The executor does the handler call and the listener notifications; subclasses reach it
     * through getCommandExecutor.
     */
    private final CommandExecutor commandExecutor;

    /**
     * CQRS Command Dispatcher Constructor
     *
     * @param handlerRegistry
     * @param commandExecutor
     */
    public CommandDispatcherImpl(CommandHandlerRegistry handlerRegistry, CommandExecutor commandExecutor) {
        this.handlerRegistry = handlerRegistry;
        this.commandExecutor = commandExecutor;
    }

    protected CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }

    @Override
    public <C extends Command> void dispatchCommand(C command, CommandListener commandListener) {
        log.debug("Handling command: {}", command);

        // With CommandHandlerRegistryImpl, a command without a handler throws here, before the
        // listener hears anything.
        CommandHandler<C> handler = handlerRegistry.get(command);

        handleCommand(handler, command, commandListener);

    }

    /**
     * Handles received command
     * This class executes received command synchronously through the CommandExecutor
     *
     * @param handler
     * @param command
     * @param commandListener
     */
    protected <C extends Command> void handleCommand(CommandHandler<C> handler,
                                                    C command,
                                                    CommandListener commandListener) {

        // Returns only after the handler and listener calls end. With CommandExecutorImpl, a
        // handler exception becomes a failure notification instead of being thrown.
        commandExecutor.execute(command, handler, commandListener);
    }

}
