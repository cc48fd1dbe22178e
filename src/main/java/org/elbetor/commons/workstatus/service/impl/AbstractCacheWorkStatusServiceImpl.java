/*
 * Keeps work statuses in a cache that the subclass supplies through getCache, with one list of
 * WorkStatus entries for each work type string key. store merges the incoming DTO into the cached
 * entry that has the same work type and idWork. If there is no such entry, it merges into a new
 * entity, which takes the next number from an in-memory counter, and then writes the entity back
 * into that type's list. The query methods read those lists and turn entries into DTOs through the
 * assembler. saveEntity and removeAllCompleted are synchronized on the instance, so a store and a
 * purge never interleave.
 */
package org.elbetor.commons.workstatus.service.impl;

import es.ralranor.repository.impl.cache.CacheWrapper;
import es.ralranor.repository.impl.cache.CacheWrapperManager;
import es.ralranor.service.ServiceException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.elbetor.commons.workstatus.domain.WorkStatus;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.elbetor.commons.workstatus.service.dto.assembler.WorkStatusDTOAssembler;
import org.elbetor.commons.workstatus.service.work.WorkType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementacion del interfaz {@link WorkStatusService}
 * 
 * @see WorkStatusService
 * 
 */
public abstract class AbstractCacheWorkStatusServiceImpl implements
        WorkStatusService {

    private static final Logger log = LoggerFactory.getLogger(AbstractCacheWorkStatusServiceImpl.class);

    @Autowired
    private WorkStatusDTOAssembler workStatusDTOAssembler;

    @Autowired
    private CacheWrapperManager cacheWrapperManager;

    /**
     * Counter for entities that have no id yet; it starts at 0 for each new instance, so the first
     * such entity stored gets 1.
     */
    private AtomicInteger identifier = new AtomicInteger();

    /**
     * Este método crea la cache de WorkStatus
     * @param cacheName nombre de la cache que se creará
     * @return cache recién creada
     */
    protected CacheWrapper<String, List<WorkStatus>> buildCache(String cacheName) {
        // Subclasses call this to create the cache they return from getCache; keys are work type
        // strings and values are the per-type lists.
        return cacheWrapperManager.build(cacheName, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WorkStatusDTO store(WorkStatusDTO workStatus) {
        // Any Throwable from the lookup, merge or cache write, Errors included, is rethrown as a
        // ServiceException with the key WorkStatusService.storeException.
        try {
            // The parameter is replaced by the DTO built from the stored entity, so what is
            // returned shows the entity as stored, including any id given in saveEntity.
            workStatus = saveEntity(workStatus);
            if (workStatus.getInfo() != null) {
                if (log.isDebugEnabled()) {
                    log.debug("store(): info-> {}, status-> {}",
                            workStatus.getInfo(), workStatus.getStatus());
                }
            }
        } catch (Throwable t) {
            throw new ServiceException("WorkStatusService.storeException", t);
        }

        return workStatus;
    }

    /**
     * Lookup, id assignment and cache write run under the instance lock, so no other store or
     * purge can change the type's list between the lookup and the write.
     */
    private synchronized WorkStatusDTO saveEntity(WorkStatusDTO entityDTO) {
        WorkStatus entity = findWorkByWorkTypeAndIdWork(entityDTO);

        // A null idEntity after the merge means the entity has no id yet. It takes the next
        // counter value as both idEntity and idWork, so the third such entity stored by this
        // instance gets 3 and 3.
        if (entity.getIdEntity() == null) {
            int id = identifier.incrementAndGet();
            entity.setIdEntity(id);
            entity.setIdWork(id);
        }

        addWorkStatusToCache(entity);

        return workStatusDTOAssembler.toDTO(entity);
    }

    /**
     * Returns the cached entry with the DTO's idWork inside the DTO's work type, or a new
     * WorkStatus when the type is null, has no list or has no match; in every case the assembler
     * merges the DTO into it.
     */
    private WorkStatus findWorkByWorkTypeAndIdWork(WorkStatusDTO entityDTO) {
        String workType = entityDTO.getWorkType();
        Integer idWork = entityDTO.getIdWork();
        WorkStatus entity = new WorkStatus();

        if (workType != null) {
            List<WorkStatus> workStatuses = getCache().get(workType);
            if (workStatuses != null) {
                // existe la lista de workStatus, comprobar si existe uno con
                // ese idWork
                for (WorkStatus workStatus : workStatuses) {
                    // The cached idWork is the receiver of equals, so a null idWork in the DTO
                    // just matches nothing and leads to a new entity.
                    if (workStatus.getIdWork().equals(idWork)) {
                        entity = workStatus;
                        if (log.isDebugEnabled()) {
                            log.debug("WorkStatus({}) -> {}",
                                    entity.getWorkType(), entity.getStatus());
                        }
                        // Stops at the first match; later entries with the same idWork are not
                        // examined.
                        break;
                    }
                }
            }
        }

        return workStatusDTOAssembler.mergeDTO(entity, entityDTO);
    }

    /**
     * An entry that WorkStatus.equals finds in the list is replaced at its position, otherwise the
     * entry is appended. The list therefore keeps the order in which entries were first stored,
     * and findLastAddedWorkByType reads that order from the end.
     */
    private void addWorkStatusToCache(WorkStatus workStatus) {
        List<WorkStatus> workStatusesByWorkType = getCache().get(
                workStatus.getWorkType());
        if (workStatusesByWorkType == null) {
            // A type seen for the first time starts a CopyOnWriteArrayList, whose iterators read a
            // snapshot, so the unsynchronized readers can iterate while a store sets or adds.
            workStatusesByWorkType = new CopyOnWriteArrayList<WorkStatus>();
            workStatusesByWorkType.add(workStatus);
        } else {
            int workStatusPosition = getWorkStatusPosition(workStatus,
                    workStatusesByWorkType);
            if (workStatusPosition >= 0) {
                workStatusesByWorkType.set(workStatusPosition, workStatus);
            } else {
                workStatusesByWorkType.add(workStatus);
            }
        }

        // The list is put back under its key in every case, so a newly built list is registered
        // and an updated one is written through the cache.
        getCache().put(workStatus.getWorkType(), workStatusesByWorkType);
    }

    /**
     * Linear scan that returns the index of the first element equal to workStatus, or -1 when none
     * is.
     */
    private int getWorkStatusPosition(WorkStatus workStatus,
            List<WorkStatus> list) {
        for (int i = 0; i < list.size(); i++) {
            if (workStatus.equals(list.get(i))) {
                return i;
            }
        }

        return -1;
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
        // Never returns null: a type with no cached list gives an empty list, and null elements
        // are skipped.
        List<WorkStatusDTO> result = new ArrayList<WorkStatusDTO>();

        List<WorkStatus> workStatuses = getCache().get(workType);
        if (workStatuses != null) {
            for (WorkStatus workStatus : workStatuses) {
                if (workStatus != null) {
                    result.add(workStatusDTOAssembler.toDTO(workStatus));
                }
            }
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

        List<WorkStatusDTO> worksByType = findWorkByType(workType);

        WorkStatusDTO lastCompletedWork = null;

        // The whole list is scanned and the last completed entry wins, so statuses COMPLETED,
        // STARTED, COMPLETED return the third; null when none is completed.
        for (WorkStatusDTO work : worksByType) {
            if (WorkStatusDTO.Status.WORK_COMPLETED.equals(work.getStatus())) {
                lastCompletedWork = work;
            }
        }

        return lastCompletedWork;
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

        WorkStatusDTO workStatus = null;

        // Takes the most recently appended element of the type's list; null when the type has no
        // cached list.
        List<WorkStatus> list = getCache().get(workType);
        if (list != null) {
            workStatus = workStatusDTOAssembler.toDTO(list.get(list.size() - 1));
        }

        return workStatus;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void removeAllCompleted() {
        // Shares the instance lock with saveEntity, so no store lands between reading a type's
        // list and replacing it.
        CacheWrapper<String, List<WorkStatus>> cache = getCache();

        for (String key : cache.getKeys()) {
            List<WorkStatus> workStatusList = cache.get(key);

            // Builds a new list of the entries whose status string differs from WORK_COMPLETED's
            // name; the cached list stays untouched until it is swapped in.
            List<WorkStatus> workStatusListWithoutCompleted = removeAllCompleted(workStatusList);

            updateCacheEntry(cache, key, workStatusListWithoutCompleted);
        }
    }

    /**
     * Actualiza la cache con la nueva lista de WorkStatus
     * @param cache cache donde se actualizará
     * @param key clave del elemento en la cache
     * @param workStatusListWithoutCompleted elemento de la cache actualizado
     */
    private void updateCacheEntry(
            CacheWrapper<String, List<WorkStatus>> cache, String key,
            List<WorkStatus> workStatusListWithoutCompleted) {
        // The key is always removed first and put back only if some entry survived, so a type
        // whose entries were all completed leaves the cache and later lookups treat it as unknown.
        cache.remove(key);

        if (workStatusListWithoutCompleted.size() > 0) {
            cache.put(key, workStatusListWithoutCompleted);
        }
    }
    
    /**
     * Se eliminan todos aquellos WorksStatus que están completos
     * @param workStatusList Lista de works status donde se eliminaran los completos
     * @return lista de works status sin ninguno completo
     */
    private List<WorkStatus> removeAllCompleted(List<WorkStatus> workStatusList) {
        List<WorkStatus> workStatusListWithoutCompleted = new CopyOnWriteArrayList<WorkStatus>();
        for (WorkStatus workStatus : workStatusList) {
            if (!workStatus.getStatus().equals(
                    WorkStatusDTO.Status.WORK_COMPLETED.name())) {
                workStatusListWithoutCompleted.add(workStatus);
            }
        }
        return workStatusListWithoutCompleted;
    }

    /**
     * {@inheritDoc}
     */
    public void removeAll() {
        // Empties the cache for every work type; the identifier counter is not reset, so ids keep
        // growing after a clear.
        getCache().removeAll();
    }

    /**
     * {@inheritDoc}
     */
    public WorkStatusDTO getRunningWorkByType(Enum<? extends WorkType> workType) {
        return getRunningWorkByType(workType.toString());
    }

    /**
     * Devuelve el primer trabajo del tipo indicado que está en estado
     * WORK_STARTED, o null si no hay ninguno.
     */
    public WorkStatusDTO getRunningWorkByType(String workType) {
        List<WorkStatusDTO> worksByType = findWorkByType(workType);

        WorkStatusDTO workStatusDTO = null;
        Iterator<WorkStatusDTO> iterator = worksByType.iterator();

        // Returns the first WORK_STARTED entry in list order as soon as it is met; an unknown type
        // gives an empty list and null.
        while (iterator.hasNext()) {
            workStatusDTO = iterator.next();
            if (workStatusDTO.getStatus().equals(
                    WorkStatusDTO.Status.WORK_STARTED)) {
                return workStatusDTO;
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

        WorkStatusDTO.Status workStatus;

        List<WorkStatusDTO> worksByType = findWorkByType(workType);
        log.trace("isRunningOrQueuedWork({}): {}", workType, worksByType);

        Iterator<WorkStatusDTO> iterator = worksByType.iterator();

        // True at the first entry that is started, submitted, waiting or accepted; an unknown type
        // gives an empty list and so false.
        while (iterator.hasNext()) {
            workStatus = iterator.next().getStatus();
            if (workStatus.equals(WorkStatusDTO.Status.WORK_STARTED)
                    || workStatus.equals(WorkStatusDTO.Status.WORK_SUBMITTED)
                    || workStatus.equals(WorkStatusDTO.Status.WORK_WAITING)
                    || workStatus.equals(WorkStatusDTO.Status.WORK_ACCEPTED)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Every read and write in this class goes through this method, so each call must return the
     * same cache for stored entries to be found again.
     */
    public abstract CacheWrapper<String, List<WorkStatus>> getCache();

    public List<WorkStatusDTO> findAll() {
        List<WorkStatusDTO> workStatusDTOList = new ArrayList<WorkStatusDTO>();
        // Joins the converted lists of every key, in whatever order the cache returns its values.
        for (List<WorkStatus> workStatuses : getCache().getAll()) {
            workStatusDTOList.addAll(workStatusListToDTO(workStatuses));
        }
        return workStatusDTOList;
    }

    /**
     * Lista de works status a DTO
     * @param workStatuses Lista de WorkStatus
     * @return lista de works status convertidos
     */
    private List<WorkStatusDTO> workStatusListToDTO(List<WorkStatus> workStatuses) {
        List<WorkStatusDTO> workStatusDTOList = new ArrayList<WorkStatusDTO>();
        for (WorkStatus workStatus : workStatuses) {
            workStatusDTOList.add(workStatusDTOAssembler.toDTO(workStatus));
        }
        return workStatusDTOList;

    }

}
