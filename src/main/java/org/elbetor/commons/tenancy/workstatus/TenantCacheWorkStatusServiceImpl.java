/*
 * Keeps a separate work-status cache for each tenant and returns the current tenant's cache,
 * creating it on first request. The tenant id from the resolver selects an entry in a shared
 * synchronized map. A new cache is built and stored only after a double check under a class-wide
 * lock.
 */
package org.elbetor.commons.tenancy.workstatus;

import es.ralranor.repository.impl.cache.CacheWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elbetor.commons.tenancy.context.CurrentTenantIdentifierResolver;
import org.elbetor.commons.workstatus.domain.WorkStatus;
import org.elbetor.commons.workstatus.service.impl.AbstractCacheWorkStatusServiceImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Multitenant-aware implementation of AbstractCacheWorkStatusServiceImpl, using a separate cache for each
 * tenant in a HashMap indexed by the tenant identifier.
 */
public class TenantCacheWorkStatusServiceImpl extends AbstractCacheWorkStatusServiceImpl {

    private final static Logger log = LoggerFactory.getLogger(TenantCacheWorkStatusServiceImpl.class);

    @Autowired
    private CurrentTenantIdentifierResolver tenantResolver;

    /**
     * Each tenant id maps to one cache. No entry is removed here.
     */
    private final Map<String, CacheWrapper<String, List<WorkStatus>>> tenantCaches = Collections.synchronizedMap(new HashMap<>());

    @Override
    public CacheWrapper<String, List<WorkStatus>> getCache() {
        String tenantId = tenantResolver.resolveCurrentTenantIdentifier();
        log.trace("getCache() for tenant {}", tenantId);
        // getClass() gives the runtime class, so a tenant "t1" yields a name of that class's
        // canonical name plus "-t1".
        String cacheName = getClass().getCanonicalName();
        if (!tenantCaches.containsKey(tenantId)) {
            // The lock is on the class object, so all instances share it. The second check stops
            // two concurrent misses from each building a cache.
            synchronized (TenantCacheWorkStatusServiceImpl.class) {
                if (!tenantCaches.containsKey(tenantId)) {
                    CacheWrapper<String, List<WorkStatus>> tenantCache = buildCache(cacheName + "-" + tenantId);
                    tenantCaches.put(tenantId, tenantCache);
                }
            }
        }
        return tenantCaches.get(tenantId);
    }

    /**
     * Package-private setter that supplies the resolver without autowiring.
     */
    void setTenantResolver(CurrentTenantIdentifierResolver tenantResolver) {
        this.tenantResolver = tenantResolver;
    }

}
