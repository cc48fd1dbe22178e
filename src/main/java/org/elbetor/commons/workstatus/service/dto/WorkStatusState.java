/*
 * Lists the same six work states, in the same order, as WorkStatusDTO.Status.
 */
package org.elbetor.commons.workstatus.service.dto;

public enum WorkStatusState {
	WORK_SUBMITTED,
	WORK_ACCEPTED,
	WORK_REJECTED,
	WORK_WAITING,
	WORK_STARTED,
	WORK_COMPLETED,
}
