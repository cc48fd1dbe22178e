/*
 * Declares data access for job status rows: lookup by job type, and deletion of every row or only
 * of completed ones.
 */
package org.elbetor.commons.workstatus.repository;

import es.ralranor.repository.IEntityRepository;

import java.util.List;

import org.elbetor.commons.workstatus.domain.WorkStatus;

public interface WorkStatusRepository extends IEntityRepository<WorkStatus> {
    
    List<WorkStatus> findByWorkType(String workType);
    void removeAll();
    void removeAllCompleted();
}
