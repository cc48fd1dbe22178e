/*
 * Tracks how many batch processes are in progress from Spring application events: each begin event
 * raises a count and each end event lowers it. When an end brings the count to zero, a
 * BatchProcessEndAllEvent is published. Spring injects the publisher through
 * setApplicationEventPublisher during bean setup.
 */
package org.elbetor.commons.workstatus.service;

import java.util.concurrent.atomic.AtomicInteger;

import org.elbetor.commons.workstatus.service.event.BatchProcessBeginEvent;
import org.elbetor.commons.workstatus.service.event.BatchProcessEndAllEvent;
import org.elbetor.commons.workstatus.service.event.BatchProcessEndEvent;
import org.elbetor.commons.workstatus.service.event.BatchProcessEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * Monitors for the number of batch process running and sends the
 * {@link BatchProcessEndAllEvent}
 */
@Component
public class BatchRunnerMonitor implements ApplicationListener<BatchProcessEvent>, ApplicationEventPublisherAware {

	private static final Logger log = LoggerFactory.getLogger(BatchRunnerMonitor.class);

	private ApplicationEventPublisher applicationEventPublisher;

	/**
	 * Shared across event threads, hence atomic; its value is begins minus ends seen so far.
	 */
	private final AtomicInteger cntBatchProcessInProgress = new AtomicInteger();

	@Override
	public void onApplicationEvent(BatchProcessEvent event) {

		if (event instanceof BatchProcessBeginEvent) {
			log.trace("Start queueing of item hierarchy reviews.");
			cntBatchProcessInProgress.incrementAndGet();
		} else if (event instanceof BatchProcessEndEvent) {
			// Only the end that brings the count exactly to zero publishes: begin, begin, end, end
			// publishes after the second end only. An end with no matching begin takes the count
			// below zero, and nothing is published until it returns to zero.
			if (cntBatchProcessInProgress.decrementAndGet() == 0) {
				log.debug("Batch processing has ended, running onBatchProcessEnd runner");
				applicationEventPublisher.publishEvent(new BatchProcessEndAllEvent());
				log.trace("Ending queueing of item hierarchy reviews.");
			}
		}
	}

	public boolean isBatchProcessInProgress() {
		return cntBatchProcessInProgress.get() > 0;
	}

	@Override
	public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
		this.applicationEventPublisher = applicationEventPublisher;
	}

}
