/*
 * Stores and queries work statuses through a WorkStatusRepository instead of a cache, and the
 * assembler converts between WorkStatus entities and WorkStatusDTO objects. store looks up the
 * records of the DTO's work type and merges the DTO into the first one, or passes null to the
 * merge when there is none or the type is null. It then persists the result and returns its DTO.
 * The query methods fetch records by work type and filter or convert them. Both collaborators come
 * in through setters and must be set before any call.
 */
package org.elbetor.commons.workstatus.service.impl;

import es.ralranor.service.ServiceException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.elbetor.commons.workstatus.domain.WorkStatus;
import org.elbetor.commons.workstatus.repository.WorkStatusRepository;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.elbetor.commons.workstatus.service.dto.WorkStatusState;
import org.elbetor.commons.workstatus.service.dto.assembler.WorkStatusDTOAssembler;
import org.elbetor.commons.workstatus.service.work.WorkType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementacion del interfaz {@link WorkStatusService}
 * 
 * @see WorkStatusService
 * 
 */
public class WorkStatusServiceImpl implements WorkStatusService {

    private static final Logger log = LoggerFactory.getLogger(WorkStatusServiceImpl.class);

    /**
     * Statuses that isRunningOrQueuedWork counts as running or queued; an EnumSet gives a
     * constant-time contains check.
     */
    private static final EnumSet<WorkStatusDTO.Status> RUNNING_OR_QUEUED = EnumSet.of(WorkStatusDTO.Status.WORK_SUBMITTED,
            WorkStatusDTO.Status.WORK_ACCEPTED, WorkStatusDTO.Status.WORK_WAITING, WorkStatusDTO.Status.WORK_STARTED);

    private WorkStatusRepository workStatusRepository;
    
    private WorkStatusDTOAssembler workStatusDTOAssembler;

    /**
     * {@inheritDoc}
     */
    @Override
    public WorkStatusDTO store(WorkStatusDTO workStatus) {
        // Any Throwable from the lookup, merge or persist, Errors included, is rethrown as a
        // ServiceException with the key WorkStatusService.storeException.
        try {
            workStatus = saveEntity(workStatus);
            if (workStatus.getInfo() != null) {
                if (log.isDebugEnabled()) {
                    log.debug("info-> {}", workStatus.getInfo());
                }
            }
        } catch (Throwable t) {
            throw new ServiceException("WorkStatusService.storeException", t);
        }

        return workStatus;
    }

    /**
     * Only the first record returned for the work type is reused, so a type is updated in place
     * rather than gaining a record on each store, as long as the repository keeps returning that
     * record first.
     */
    private WorkStatusDTO saveEntity(WorkStatusDTO entityDTO) {
        String workType = entityDTO.getWorkType();
        WorkStatus entity = null;

        if (workType != null) {
            List<WorkStatus> list = workStatusRepository
                    .findByWorkType(workType);
            if (list.size() > 0) {
                entity = list.get(0);
                if (log.isDebugEnabled()) {
                    log.debug("WorkStatus({}) -> {}",
                            entityDTO.getWorkType(), entityDTO.getStatus());
                }
            }
        }
        // When no record was found the entity is still null here, and the assembler decides what
        // to build from the DTO alone.
        entity = workStatusDTOAssembler.mergeDTO(entity, entityDTO);
        workStatusRepository.persist(entity);
        return workStatusDTOAssembler.toDTO(entity);
    }

    /**
     * {@inheritDoc}
     */
    public List<WorkStatusDTO> findWorkByType(Enum<? extends WorkType> workType) {
        return findWorkByType(workType.toString());
    }

    /**
     * {@inheritDoc}
     */
    public List<WorkStatusDTO> findWorkByType(String workType) {
        List<WorkStatusDTO> result = new ArrayList<WorkStatusDTO>();
        // Converts every record in repository order; an empty result gives an empty list.
        List<WorkStatus> list = workStatusRepository.findByWorkType(workType);

        for (WorkStatus workStatus : list) {
            result.add(workStatusDTOAssembler.toDTO(workStatus));
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public WorkStatusDTO findLastAddedWorkByType(Enum<? extends WorkType> workType) {
        return findLastAddedWorkByType(workType.toString());
    }

    /**
     * {@inheritDoc}
     */
    public WorkStatusDTO findLastAddedWorkByType(String workType) {
        List<WorkStatus> list = workStatusRepository.findByWorkType(workType);
        WorkStatusDTO result = null;

        // Both a null and an empty repository result give null; otherwise the last record in
        // repository order is converted.
        if (list != null && !list.isEmpty()) {
            result = workStatusDTOAssembler.toDTO(list.get(list.size() - 1));
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public WorkStatusDTO findLastCompletedWorkByType(
            Enum<? extends WorkType> workType) {
        return findLastCompletedWorkByType(workType.toString());
    }

    /**
     * {@inheritDoc}
     */
    public WorkStatusDTO findLastCompletedWorkByType(String workType) {
        List<WorkStatus> list = workStatusRepository.findByWorkType(workType);
        WorkStatus lastCompletedWork = null;

        // Compares the entity's status string with WorkStatusState.WORK_COMPLETED's toString and
        // keeps the last match, so records COMPLETED, STARTED, COMPLETED give the third; only the
        // kept record is converted.
        for (WorkStatus workStatus : list) {
            if (WorkStatusState.WORK_COMPLETED.toString().equals(
                    workStatus.getStatus())) {
                lastCompletedWork = workStatus;
            }
        }

        return lastCompletedWork == null ? null : workStatusDTOAssembler.toDTO(lastCompletedWork);
    }

    /**
     * {@inheritDoc}
     */
    public void removeAll() {
        workStatusRepository.removeAll();
    }

    /**
     * {@inheritDoc}
     */
    public void removeAllCompleted() {
        // The repository decides which records count as completed; no filtering happens here.
        workStatusRepository.removeAllCompleted();

    }

    /**
     * {@inheritDoc}
     */
    public WorkStatusDTO getRunningWorkByType(Enum<? extends WorkType> workType) {
        return getRunningWorkByType(workType.toString());
    }

    /**
     * {@inheritDoc}
     */
    public WorkStatusDTO getRunningWorkByType(String workType) {
        // Returns the first WORK_STARTED entry in repository order, or null when there is none.
        for (WorkStatusDTO work : findWorkByType(workType)) {
            if (WorkStatusDTO.Status.WORK_STARTED.equals(work.getStatus())) {
                return work;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isRunningOrQueuedWork(Enum<? extends WorkType> workType) {
        return isRunningOrQueuedWork(workType.toString());
    }

    /**
     * {@inheritDoc}
     */
    public boolean isRunningOrQueuedWork(String workType) {
        // Stops at the first entry whose status is in RUNNING_OR_QUEUED; a type with no records
        // gives false.
        for (WorkStatusDTO work : findWorkByType(workType)) {
            if (RUNNING_OR_QUEUED.contains(work.getStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Establece el repositorio de datos donde persistir cada estado del trabajo
     * 
     * @param workStatusRepository
     *            repositorio donde persistir cada estado del trabajo
     */
    public void setWorkStatusRepository(
            WorkStatusRepository workStatusRepository) {
        this.workStatusRepository = workStatusRepository;
    }

    /**
     * Este método es un setter del servicio que convierte un
     * WorkStatus a un DTO y de un DTO a un WorkStatus
     * @param workStatusDTOAssembler manejador de la convesión de los Workstatus
     */
    public void setWorkStatusDTOAssembler(
            WorkStatusDTOAssembler workStatusDTOAssembler) {
        this.workStatusDTOAssembler = workStatusDTOAssembler;
    }

    /**
     * Converts every record the repository returns across all work types, in its order.
     */
    public List<WorkStatusDTO> findAll() {
        List<WorkStatusDTO> result = new ArrayList<WorkStatusDTO>();
        for (WorkStatus workStatus : workStatusRepository.findAll()) {
            result.add(workStatusDTOAssembler.toDTO(workStatus));
        }
        return result;
    }
    
}
