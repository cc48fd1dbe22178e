/*
 * Implements job status data access on the shared Spring repository base, using Hibernate criteria
 * for lookups by type and filtering in memory for deletes.
 */
package org.elbetor.commons.workstatus.repository;

import es.ralranor.repository.impl.BaseRepositorySpringImpl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.elbetor.commons.workstatus.domain.WorkStatus;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;

/**
 * Implementación para el acceso a datos de los estados de los
 * trabajos para el panel de control de los trabajos.
 */
public class WorkStatusRepositoryImpl extends BaseRepositorySpringImpl<WorkStatus> 
                                      implements WorkStatusRepository{

    @Override
    public List<WorkStatus> findByWorkType(String workType){
        final DetachedCriteria criteria = DetachedCriteria.forClass(WorkStatus.class);
        // Adds an exact equality restriction on the workType property; no other filter or ordering
        // is added here.
        criteria.add(Restrictions.eq("workType",workType));
        return this.findByCriteria(criteria);
    }
    
    @Override
    public Class<WorkStatus> getPersistedClass() {
        return WorkStatus.class;
    }

    @Override
    public String getDefaultOrderBy() {
        return "workType";
    }

    @Override
    public void removeAll() {
        // Loads every row and deletes them one at a time, so the work grows with the size of the
        // table.
        List<WorkStatus> list = this.findAll();
        for (WorkStatus workStatus : list){
            this.delete(workStatus);
        }
    }

    @Override
    public void removeAllCompleted() {
        List<WorkStatus> list = this.findAll();
        for (WorkStatus workStatus : list){
            // Completed rows are found by comparing the stored string with the enum constant's
            // name, which is the form the assembler writes through setStatus.
            if (workStatus.getStatus().equals(WorkStatusDTO.Status.WORK_COMPLETED.name())){
                this.delete(workStatus);
            }        
        }
    }
    
    

}
