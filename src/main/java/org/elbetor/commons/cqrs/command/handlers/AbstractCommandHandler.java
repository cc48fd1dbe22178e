/*
 * Handler subclasses register themselves: when Spring calls setApplicationContext during bean
 * setup, the handler fetches the CommandHandlerRegistry bean and registers itself there.
 */
package org.elbetor.commons.cqrs.command.handlers;

import org.elbetor.commons.cqrs.bus.CommandHandlerRegistry;
import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * {@link CommandHandler}'s superclass that registers itself on the {@link CommandHandlerRegistry}
 * once the spring context is set.
 */
public abstract class AbstractCommandHandler<C extends Command> implements CommandHandler<C>,
    ApplicationContextAware {
    /**
     * The logger is named after the concrete subclass, because getClass() is resolved at runtime.
     */
    private final Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        log.debug("Registering CommandHandler {}", this.getClass());
        // This runs once per handler bean. getBean by type fails if the context holds no
        // CommandHandlerRegistry bean or more than one.
        applicationContext.getBean(CommandHandlerRegistry.class).register(this);
    }
}
