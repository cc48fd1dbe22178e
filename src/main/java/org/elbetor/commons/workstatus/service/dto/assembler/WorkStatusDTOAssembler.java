/*
 * Converts between the WorkStatus entity and WorkStatusDTO: toDTO copies every field across, and
 * mergeDTO copies only the DTO fields that are not null onto a new or existing entity.
 */
package org.elbetor.commons.workstatus.service.dto.assembler;

import es.ralranor.domain.IEntity;
import es.ralranor.service.dto.IEntityDTO;
import es.ralranor.service.dto.assembler.BaseDTOAssembler;

import org.elbetor.commons.workstatus.domain.WorkStatus;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;

public class WorkStatusDTOAssembler extends BaseDTOAssembler<Object, IEntityDTO>{
    
    private WorkStatusDTOAssembler(){} 
    
    @Override
    public IEntityDTO toDTO(Object entity) {
        // Any argument that is not a WorkStatus fails here with a ClassCastException.
        final WorkStatus workStatus = (WorkStatus)entity;
        return this.toDTO(workStatus);
    }
    
    public WorkStatusDTO toDTO(WorkStatus workStatus){             
        WorkStatusDTO workStatusDTO = new WorkStatusDTO();
        
        workStatusDTO.setIdEntity(workStatus.getIdEntity());
        workStatusDTO.setIdWork(workStatus.getIdWork());
        workStatusDTO.setInfo(workStatus.getInfo());
        workStatusDTO.setException(workStatus.getException());
        // Enum.valueOf throws if the stored status string is null or matches no Status constant.
        workStatusDTO.setStatus(WorkStatusDTO.Status.valueOf(workStatus.getStatus()));
        workStatusDTO.setWorkType(workStatus.getWorkType());
        workStatusDTO.setStartedThreadName(workStatus.getStartedThreadName());
        workStatusDTO.setSubmittedThreadName(workStatus.getSubmittedThreadName());
        
        return workStatusDTO;        
    }

    public WorkStatus mergeDTO(WorkStatus workStatus, WorkStatusDTO workStatusDTO) {
        // DTO fields that are null leave the entity untouched, so a merge cannot clear a field,
        // and the id is not copied here.
        if (workStatus == null) workStatus = new WorkStatus();       
        
        if (workStatusDTO.getInfo() != null) workStatus.setInfo(workStatusDTO.getInfo());
        if (workStatusDTO.getException() != null) workStatus.setException(workStatusDTO.getException());
        // Status is set through setStatus, which may capture the current thread's name; the thread
        // names are copied after it, so thread names in the DTO that are not null overwrite what
        // was captured.
        if (workStatusDTO.getStatus() != null) workStatus.setStatus(workStatusDTO.getStatus().name());
        if (workStatusDTO.getWorkType() != null) workStatus.setWorkType(workStatusDTO.getWorkType());
        if (workStatusDTO.getStartedThreadName() != null) workStatus.setStartedThreadName(workStatusDTO.getStartedThreadName());
        if (workStatusDTO.getSubmittedThreadName() != null) workStatus.setSubmittedThreadName(workStatusDTO.getSubmittedThreadName());
        
        return workStatus;
    }    

}
