/*
 * Builds listeners that persist job status: each newInstance call gives the Spring-injected
 * WorkStatusService to a new PersistedWorkListener and stores its submitted state before returning
 * it.
 */
package org.elbetor.commons.workstatus.listener.impl;

import org.elbetor.commons.workstatus.listener.WorkListenerFactory;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.springframework.beans.factory.annotation.Autowired;

public class WorkListenerFactoryImpl implements WorkListenerFactory{
    
    /** El servicio de trabajos es inyectado desde Spring */
    @Autowired
    private WorkStatusService workStatusService;
    
    /**
     * Creates a new WorkListener
     * @param workType
     * @return
     */
    public WorkInProgressListener newInstance(String workType) {
        final PersistedWorkListener workListener = new PersistedWorkListener(workType);
        workListener.setWorkStatusService(this.workStatusService);
        // This call must come after the service setter, because marking the job as submitted
        // already stores a row.
        workListener.markAsSubmitted();
        return workListener;
    }
    

}
