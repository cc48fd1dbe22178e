/*
 * Spring event signalling a batch process end, with its progress listener as source.
 */
package org.elbetor.commons.workstatus.service.event;

import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;

public class BatchProcessEndEvent extends BatchProcessEvent {

	public BatchProcessEndEvent(WorkInProgressListener source) {
		super(source);
	}

}
