/*
 * Event for the end of all batch processes; its source is a new Object.
 */
package org.elbetor.commons.workstatus.service.event;

public class BatchProcessEndAllEvent extends BatchProcessEvent {

	public BatchProcessEndAllEvent() {
		super(new Object());
	}

}
