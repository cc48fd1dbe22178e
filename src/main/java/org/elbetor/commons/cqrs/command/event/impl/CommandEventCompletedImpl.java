/*
 * Event that marks a command as having finished successfully, carrying only the command it was
 * built from.
 */
package org.elbetor.commons.cqrs.command.event.impl;

import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.event.CommandEvent;

class CommandEventCompletedImpl<C extends Command> extends AbstractApplicationEvent<C> implements CommandEvent.Completed
{
    public CommandEventCompletedImpl(C command)
    {
        super(command);
    }
}
