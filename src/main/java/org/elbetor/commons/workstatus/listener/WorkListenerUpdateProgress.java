/*
 * Counts processed items against a fixed total and, on each increment, pushes a WorkInProgressInfo
 * progress text to an optional WorkInProgressListener. The counter is atomic, so concurrent
 * increment calls are each counted. Each report reads the counter afresh, so two concurrent calls
 * can report the same count.
 */
package org.elbetor.commons.workstatus.listener;

import java.util.concurrent.atomic.AtomicInteger;

import org.elbetor.commons.workstatus.service.UpdateProgress;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressInfo;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link UpdateProgress} implementation that reports progress as
 * {@link WorkInProgressInfo} to a {@link WorkInProgressListener}
 * 
 * @see WorkInProgressListener
 * @see WorkInProgressInfo
 */
public class WorkListenerUpdateProgress implements UpdateProgress {

	private static final Logger log = LoggerFactory.getLogger(WorkListenerUpdateProgress.class);

	private final AtomicInteger itemsProcessed = new AtomicInteger();
	/**
	 * Never compared with the counter, so a count beyond it is still reported, e.g. "11 de 10".
	 */
	private final int totalItems;
	private final WorkInProgressListener workListener;

	public WorkListenerUpdateProgress(int totalItems, WorkInProgressListener workListener) {
		if (log.isInfoEnabled())
			log.info("total items to be processed: {}", totalItems);
		this.totalItems = totalItems;
		this.workListener = workListener;
	}

	@Override
	public void increment() {
		itemsProcessed.incrementAndGet();
		updateProgress();
	}

	private void updateProgress() {
		// A null listener is allowed; the count still advances but nothing is reported.
		if (workListener != null) {
			// With 3 of 10 items done this sends the text "3 de 10".
			WorkInProgressInfo wipInfo = WorkInProgressInfo.chunk(itemsProcessed.get(), totalItems);
			workListener.onProgress(wipInfo);
			if (log.isDebugEnabled())
				log.debug("updateProgress: {}", workListener);
		}
	}

	@Override
	public String toString() {
		return "WorkListenerUpdateProgress [" + itemsProcessed + "/" + totalItems + "]";
	}

}
