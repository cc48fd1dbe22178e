/*
 * Spring event signalling a batch process start, with its progress listener as source.
 */
package org.elbetor.commons.workstatus.service.event;

import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;

public class BatchProcessBeginEvent extends BatchProcessEvent {

	public BatchProcessBeginEvent(WorkInProgressListener source) {
		super(source);
	}

}
