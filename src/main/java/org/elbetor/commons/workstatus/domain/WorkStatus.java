/*
 * Holds one persisted row of the job control panel. Each row stores the job type, its status as
 * the name of a WorkStatusDTO.Status constant, an info line, any exception, and the names of the
 * threads that first moved the job to submitted and to started. The id is the inherited entity id,
 * which getIdWork and setIdWork expose under another name. Calling setStatus records the calling
 * thread's name the first time each of those two states is reached, so the order of the setStatus
 * calls and the threads that make them decide which names are kept.
 */
package org.elbetor.commons.workstatus.domain;

import es.ralranor.domain.AbstractBaseEntity;

import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;

/**
 * Estado de persistencia de cada línea del panel de control de los trabajos.
 */
public class WorkStatus extends AbstractBaseEntity {

    private static final long serialVersionUID = -6601784238547717024L;
    
    private String workType;
    /**
     * The status is held as a plain string, and the thread tracking fires only when it equals the
     * name() of WORK_SUBMITTED or WORK_STARTED.
     */
    private String status;
    private String info; 
    private Throwable exception;
    private String startedThreadName;
    private String submittedThreadName;
    
    public WorkStatus(){}
    
    public Integer getIdWork() {
        return this.getIdEntity();
    }

    public void setIdWork(Integer idWork) {
        this.setIdEntity(idWork);
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {  
        // The thread name is captured before the field changes, and any other string only sets the
        // status. Example: WORK_SUBMITTED on thread main, then WORK_STARTED on worker-1, then
        // WORK_STARTED again on worker-2 leaves submitted=main and started=worker-1.
        storeStatusThread(status);
        this.status = status;
    }

    /**
     * Guarda el nombre del thread que pasa el trabajo a enviado o a iniciado,
     * solo la primera vez que se alcanza cada estado.
     * @param nombreEstado
     */
    private void storeStatusThread(String nombreEstado){
        if (this.submittedThreadName == null && WorkStatusDTO.Status.WORK_SUBMITTED.name().equals(nombreEstado)){            
            this.submittedThreadName = Thread.currentThread().getName();
        }
        
        if (this.startedThreadName == null && WorkStatusDTO.Status.WORK_STARTED.name().equals(nombreEstado)){
            this.startedThreadName = Thread.currentThread().getName();
        }
    }
    
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    } 

    public Throwable getException(){
        return this.exception;
    }
    
    public void setException(Throwable t){
        this.exception = t;
    }
    
    public String getStartedThreadName(){
        return this.startedThreadName;
    }
    
    /**
     * This setter and setSubmittedThreadName bypass the first-time rule and overwrite whatever
     * setStatus captured.
     */
    public void setStartedThreadName(String startedThreadName){
        this.startedThreadName = startedThreadName;
    }
    
    public String getSubmittedThreadName(){
        return this.submittedThreadName;
    }
    
    public void setSubmittedThreadName(String submittedThreadName){
        this.submittedThreadName = submittedThreadName;
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("WorkStatus [workType=");
        builder.append(this.workType);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", info=");
        builder.append(this.info);
        builder.append(", exception=");
        builder.append(this.exception);
        builder.append(", startedThreadName=");
        builder.append(this.startedThreadName);
        builder.append(", submittedThreadName=");
        builder.append(this.submittedThreadName);
        builder.append(", idWork=");
        builder.append(this.idEntity);
        builder.append("]");
        return builder.toString();
    }
    
}
