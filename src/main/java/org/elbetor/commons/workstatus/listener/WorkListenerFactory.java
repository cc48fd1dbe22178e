/*
 * Builds a WorkInProgressListener for a work type keyed by a string. The default overloads take a
 * WorkType enum or a CommandType and pass its name() to the string version.
 */
package org.elbetor.commons.workstatus.listener;

import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.elbetor.commons.workstatus.service.work.WorkType;

public interface WorkListenerFactory {
	/**
	 * Create a new {@link WorkInProgressListener} with WorkStatusDTO for
	 * workType
	 * 
	 * @param workType
	 */
	WorkInProgressListener newInstance(String workType);

	default WorkInProgressListener newInstance(Enum<? extends WorkType> workType) {
		return newInstance(workType.name());
	}

	default WorkInProgressListener newInstance(CommandType commandType) {
		return newInstance(commandType.name());
	}
}
