/*
 * Gives each instance a cache that is built on first use and named after the runtime class's
 * canonical name, using double-checked locking. The volatile field lets later calls skip the lock,
 * and the lock on the class object means concurrent first calls build the cache only once.
 */
package org.elbetor.commons.workstatus.service.impl;

import es.ralranor.repository.impl.cache.CacheWrapper;

import java.util.List;

import org.elbetor.commons.workstatus.domain.WorkStatus;

/**
 * Implementación de {@link WorkStatusService} cuando se tiene una cache para
 * cada servicio
 * 
 * @see WorkStatusService
 * 
 */
public class CacheWorkStatusServiceImpl extends
        AbstractCacheWorkStatusServiceImpl {

    private volatile CacheWrapper<String, List<WorkStatus>> cache;

    @Override
    public CacheWrapper<String, List<WorkStatus>> getCache() {
        if (cache == null) {
            synchronized (CacheWorkStatusServiceImpl.class) {
                if (cache == null) {
                    String cacheName = getClass().getCanonicalName();
                    cache = buildCache(cacheName);
                }
            }
        }
        return cache;
    }

}
