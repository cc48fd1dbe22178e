/*
 * Events about a command's lifecycle, with failure, completion and start variants.
 */
package org.elbetor.commons.cqrs.command.event;

import org.elbetor.commons.cqrs.event.ApplicationEvent;

public interface CommandEvent extends ApplicationEvent {

    /**
     * Returns the event source with a caller-chosen type through an unchecked cast. A mismatched
     * type fails with ClassCastException where the result is used.
     */
    default <C> C getCommand() {
        return getSource();
    }

    interface Failed extends CommandEvent {

        Exception getException();
    }

    interface Completed extends CommandEvent {

    }

    interface Started extends CommandEvent {

    }
}
