/*
 * Records the command lifecycle in the work status store: on each command event it takes the
 * listener's WorkStatusDTO, sets its status and stores it through WorkStatusService. A start maps
 * to WORK_STARTED. Both completion and failure map to WORK_COMPLETED, and a failure also attaches
 * the event's exception.
 */
package org.elbetor.commons.workstatus.service.dto;

import org.elbetor.commons.cqrs.command.CommandListener;
import org.elbetor.commons.cqrs.command.event.CommandEvent;
import org.elbetor.commons.workstatus.service.WorkStatusService;

public class CommandWorkInProgressListener implements CommandListener {
	private final WorkStatusService workStatusService;
	private final WorkInProgressListener workListener;

	public CommandWorkInProgressListener(WorkStatusService workStatusService, WorkInProgressListener workListener) {
		this.workStatusService = workStatusService;
		this.workListener = workListener;
	}

	@Override
	public void commandStarted(CommandEvent.Started event) {
		WorkStatusDTO workStatusDTO = workListener.getWorkStatusDTO();
		workStatusDTO.setStatus(WorkStatusDTO.Status.WORK_STARTED);
		workStatusService.store(workStatusDTO);
	}

	@Override
	public void commandCompleted(CommandEvent.Completed event) {
		WorkStatusDTO workStatusDTO = workListener.getWorkStatusDTO();
		workStatusDTO.setStatus(WorkStatusDTO.Status.WORK_COMPLETED);
		workStatusService.store(workStatusDTO);
	}

	@Override
	public void commandFailed(CommandEvent.Failed event) {
		WorkStatusDTO workStatusDTO = workListener.getWorkStatusDTO();
		// Within this class, a failure differs from a success only by the non-null exception
		// stored with it.
		workStatusDTO.setStatus(WorkStatusDTO.Status.WORK_COMPLETED);
		workStatusDTO.setException(event.getException());
		workStatusService.store(workStatusDTO);
	}

}
