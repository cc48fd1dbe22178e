/*
 * Declares storage and lookup of WorkStatusDTO records by work type: all works of a type, the last
 * added, the last completed or the running one, a running-or-queued check, and bulk removal. Every
 * type-based query has both an enum overload and a string overload.
 */
package org.elbetor.commons.workstatus.service;

import java.util.List;

import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.elbetor.commons.workstatus.service.work.WorkType;

/**
 * Interface to work with persisted or in progress works and their status
 */
public interface WorkStatusService {
	/**
	 * Returns a WorkStatusDTO; CommandWorkInProgressListener discards it and keeps using the
	 * listener's own DTO.
	 */
	WorkStatusDTO store(WorkStatusDTO workStatus);

	List<WorkStatusDTO> findWorkByType(Enum<? extends WorkType> workType);

	List<WorkStatusDTO> findWorkByType(String workType);

	WorkStatusDTO findLastAddedWorkByType(Enum<? extends WorkType> workType);

	WorkStatusDTO findLastAddedWorkByType(String workType);

	WorkStatusDTO findLastCompletedWorkByType(Enum<? extends WorkType> workType);

	WorkStatusDTO findLastCompletedWorkByType(String workType);

	void removeAll();

	void removeAllCompleted();

	WorkStatusDTO getRunningWorkByType(Enum<? extends WorkType> workType);

	WorkStatusDTO getRunningWorkByType(String workType);

	boolean isRunningOrQueuedWork(Enum<? extends WorkType> workType);

	boolean isRunningOrQueuedWork(String workType);

	List<WorkStatusDTO> findAll();
}
