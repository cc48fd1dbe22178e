/*
 * Maps commands to handlers by the canonical name of the command class each handler declares, and
 * get looks up by the command's runtime class. Only exact class matches are found, so a handler
 * for a superclass does not serve its subclasses.
 */
package org.elbetor.commons.cqrs.bus.spring;

import java.util.HashMap;
import java.util.Map;

import org.elbetor.commons.cqrs.bus.CommandHandlerRegistry;
import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registry of CommandHandlers
 */
@Component
public class CommandHandlerRegistryImpl implements CommandHandlerRegistry {

    private static final Logger log = LoggerFactory.getLogger(CommandHandlerRegistryImpl.class);

    /**
     * One handler per name; register quietly replaces an earlier handler for the same command
     * class.
     */
    private final Map<String, CommandHandler<?>> registeredHandlers = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <C extends Command> CommandHandler<C> get(C command) {
        String commandName = getCommandName(command);
        // The unchecked cast relies on register storing each handler under the name of the class
        // it handles.
        CommandHandler<C> handler = (CommandHandler<C>) registeredHandlers.get(commandName);
        if (handler == null) {
            throw new RuntimeException("No handler for command: " + commandName);
        }
        return handler;
    }

    public <C extends Command> void register(CommandHandler<C> handler) {
        Class<? extends Command> commandClass = handler.commandHandled();
        registeredHandlers.put(getCommandName(commandClass), handler);
        log.info("Registered CommandHandler: {} / Command: {}", handler.getClass(), commandClass);
    }


    private String getCommandName(Command command) {
        return getCommandName(command.getClass());
    }

    private String getCommandName(Class<? extends Command> commandClass) {
        // Anonymous and local classes have no canonical name, so for them the key is null, which
        // HashMap accepts.
        return commandClass.getCanonicalName();
    }


}
