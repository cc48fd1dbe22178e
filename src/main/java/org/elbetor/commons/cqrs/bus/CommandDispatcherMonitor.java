/*
 * Exposes a single yes-or-no query on whether commands are currently running.
 */
package org.elbetor.commons.cqrs.bus;

public interface CommandDispatcherMonitor {

    boolean runningCommands();
}
