package org.elbetor.commons.workstatus.service.dto;

import commonj.work.WorkListener;

/**
 * Listener that monitors progress and stores it in {@link WorkStatusDTO}
 */
public interface WorkInProgressListener extends WorkListener {

	/**
	 * Called during the run, besides the commonj WorkListener lifecycle callbacks.
	 */
	void onProgress(WorkInProgress info);

	WorkStatusDTO getWorkStatusDTO();
}
