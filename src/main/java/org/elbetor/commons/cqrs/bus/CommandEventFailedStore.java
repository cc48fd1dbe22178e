/*
 * Declares retrieval of recorded command-failed events, plus a flag reporting overflow.
 */
package org.elbetor.commons.cqrs.bus;

import org.elbetor.commons.cqrs.command.event.CommandEvent;

public interface CommandEventFailedStore {

    CommandEvent.Failed consumeFailed();

    boolean isOverflowFailed();

}
