/*
 * Combines failed-event retrieval with listening for CommandEvent.Failed, so one object can both
 * receive and hold failures.
 */
package org.elbetor.commons.cqrs.bus;

import org.elbetor.commons.cqrs.command.event.CommandEvent;
import org.elbetor.commons.cqrs.event.ApplicationEventListener;

public interface DeadLetterStore extends CommandEventFailedStore, ApplicationEventListener<CommandEvent.Failed> {
}
