package org.elbetor.commons.workstatus.listener;

import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;

/**
 * Functional interface to delegate workRunners with
 * {@link WorkInProgressListener}.
 */
public interface WorkListenerRunner {
	/**
	 * Binds the listener first; the returned Run then executes tasks with it.
	 */
	Run with(WorkInProgressListener workListener);

	interface Run {
		void run(Runnable task);
	}
}
