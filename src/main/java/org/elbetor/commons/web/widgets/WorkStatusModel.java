/*
 * A detachable model that loads the status of one work type from WorkStatusService. It prefers
 * running work, then the last completed work, then the last added work. The value is loaded lazily
 * and dropped on detach, so each request reads current data.
 */
package org.elbetor.commons.web.widgets;

import org.apache.wicket.model.LoadableDetachableModel;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.elbetor.commons.workstatus.service.work.WorkType;

public class WorkStatusModel extends LoadableDetachableModel<WorkStatusDTO> {

    private final Enum<? extends WorkType> workType;

    private final WorkStatusService workStatusService;

    private static final long serialVersionUID = 1L;

    public WorkStatusModel(Enum<? extends WorkType> workType, WorkStatusService workStatusService) {
        this.workType = workType;
        this.workStatusService = workStatusService;
    }

    public Enum<? extends WorkType> getWorkType() {
        return workType;
    }

    @Override
    protected WorkStatusDTO load() {
        return getWorkStatus(workType);
    }

    /**
     * Lookups run in a fixed order and stop at the first non-null result. The final lookup may
     * itself return null when no work of this type exists.
     */
    public WorkStatusDTO getWorkStatus(Enum<? extends WorkType> workType) {
        WorkStatusDTO runningWork = workStatusService.getRunningWorkByType(workType);
        if (null != runningWork) {
            return runningWork;
        }
        WorkStatusDTO lastCompletedWork = workStatusService.findLastCompletedWorkByType(workType);
        if (null != lastCompletedWork) {
            return lastCompletedWork;
        }
        return workStatusService.findLastAddedWorkByType(workType);
    }
}
