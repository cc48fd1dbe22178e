/*
 * Event that marks a command as having begun, carrying only the command it was built from.
 */
package org.elbetor.commons.cqrs.command.event.impl;

import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.event.CommandEvent;

class CommandEventStartedImpl<C extends Command> extends AbstractApplicationEvent<C> implements CommandEvent.Started
{
    public CommandEventStartedImpl(C command)
    {
        super(command);
    }
}
