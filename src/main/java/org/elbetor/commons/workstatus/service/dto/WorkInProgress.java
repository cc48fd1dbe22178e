package org.elbetor.commons.workstatus.service.dto;

/**
 * Interface to use work in progress information as a Work state information
 */
public interface WorkInProgress {
	/**
	 * Free text describing progress, passed through WorkInProgressListener.onProgress.
	 */
	String getInfo();
}
