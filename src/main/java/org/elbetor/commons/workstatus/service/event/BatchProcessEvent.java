/*
 * Abstract Spring ApplicationEvent base shared by the batch begin, end and end-all events.
 */
package org.elbetor.commons.workstatus.service.event;

import org.springframework.context.ApplicationEvent;

public abstract class BatchProcessEvent extends ApplicationEvent {
	
	 public BatchProcessEvent(Object source) {
	        super(source);
	    }

}
