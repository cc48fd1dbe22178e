/*
 * Tracks one job's lifecycle by turning each commonj work event, and each progress report, into a
 * change on a held WorkStatusDTO that is stored at once through WorkStatusService. Every handler
 * changes the held DTO, calls store, and then keeps the DTO that store returns, so each later
 * update starts from the last stored copy. The constructor does not set the service, so it must be
 * supplied through its setter before any handler runs; otherwise store is called on null.
 */
package org.elbetor.commons.workstatus.listener.impl;

import commonj.work.WorkEvent;

import java.util.Date;

import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkInProgress;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;

class PersistedWorkListener implements WorkInProgressListener{
    
    private WorkStatusDTO workStatusDTO;
    //El servicio se inyecta posteriormente mediante su setter
    private WorkStatusService workStatusService;

    /**
     * The DTO starts with only the job type, and nothing is stored until the first event.
     */
    PersistedWorkListener(String workType) {
        this.workStatusDTO = new WorkStatusDTO(workType); 
    }
    
    /** 
     * Marca el trabajo como enviado y persiste su estado.
     */
    public void markAsSubmitted(){
        this.workStatusDTO.setStatus(WorkStatusDTO.Status.WORK_SUBMITTED);
        this.infoCurrentDate();
        this.workStatusDTO = this.workStatusService.store(this.workStatusDTO);
    }
    
    @Override
    public void workAccepted(WorkEvent we) {
        this.workStatusDTO.setStatus(WorkStatusDTO.Status.WORK_ACCEPTED);
        this.infoCurrentDate();
        this.workStatusDTO = this.workStatusService.store(this.workStatusDTO);
    }
    
    @Override
    public void workRejected(WorkEvent we){
        this.workStatusDTO.setStatus(WorkStatusDTO.Status.WORK_REJECTED);
        this.infoCurrentDate();
        this.workStatusDTO = this.workStatusService.store(this.workStatusDTO);
    }

    @Override
    public void workStarted(WorkEvent we) {
        this.workStatusDTO.setStatus(WorkStatusDTO.Status.WORK_STARTED);
        this.infoCurrentDate();
        this.workStatusDTO = this.workStatusService.store(this.workStatusDTO);
    }

    @Override
    public void workCompleted(WorkEvent we) {
        this.workStatusDTO.setStatus(WorkStatusDTO.Status.WORK_COMPLETED);
        // A failed run stores a fixed error message as info and the WorkException from the event
        // as the exception, while a clean run stores the completion date.
        if (null != we.getException()){
            this.infoError("Hubo un error durante el proceso");
            this.workStatusDTO.setException(we.getException());
            this.infoException(this.workStatusDTO.getException());
        } else{
            this.infoCurrentDate();
        } 
        this.workStatusDTO = this.workStatusService.store(this.workStatusDTO);
    }
    
    private void infoError(String error){
        this.workStatusDTO.setInfo(error);
    }
    
    private void infoException(Throwable exception){
        this.workStatusDTO.setException(exception);
    }
    
    private void infoCurrentDate(){
        this.workStatusDTO.setInfo(new Date().toString());
    }

    @Override
    public void onProgress(WorkInProgress info) {
        // Progress changes only the info text, so the status from the last lifecycle event is kept
        // and stored again.
        this.workStatusDTO.setInfo(info.getInfo());
        this.workStatusDTO = this.workStatusService.store(this.workStatusDTO);
    }
    
    public WorkStatusDTO getWorkStatusDTO(){
        return this.workStatusDTO;
    }
    
    public void setWorkStatusDTO(WorkStatusDTO workStatusDTO) {
        this.workStatusDTO = workStatusDTO;
    }
    
    public void setWorkStatusService(WorkStatusService workStatusService){
        this.workStatusService = workStatusService;
    }
    
    public WorkStatusService getWorkStatusService(){
        return this.workStatusService;
    }
    
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("PersistedWorkListener [");
        sb.append(this.workStatusDTO);
        sb.append("]");        
        return sb.toString();
    }

}
