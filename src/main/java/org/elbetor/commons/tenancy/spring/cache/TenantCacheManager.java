/*
 * Gives each tenant its own view of a wrapped Spring CacheManager by prefixing cache names with
 * the current tenant id plus an underscore on lookup. Listing returns only that tenant's names,
 * with the prefix stripped. With no tenant id, both calls pass straight through. The tenant is
 * resolved on every call.
 */
package org.elbetor.commons.tenancy.spring.cache;

import java.util.ArrayList;
import java.util.Collection;

import org.elbetor.commons.tenancy.context.CurrentTenantIdentifierResolver;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

public class TenantCacheManager implements CacheManager {
    
    /**
     * Field-injected, so it must be set before any call, since both public methods read it through
     * getTenantPrefix.
     */
    @Autowired
    private CurrentTenantIdentifierResolver tenantResolver;
    
    private final CacheManager wrappedCacheManager;
    
    public TenantCacheManager(CacheManager wrappedCacheManager) {
        this.wrappedCacheManager = wrappedCacheManager;
    }

    @Override
    public Cache getCache(String name) {
        String tenantPrefix = getTenantPrefix();
        
        Cache cache;
        
        if (null == tenantPrefix) {
            cache = wrappedCacheManager.getCache(name);
        } else {
            // Example: tenant "acme" asking for "users" gets the wrapped cache "acme_users".
            cache = wrappedCacheManager.getCache(tenantPrefix + name);
        }
        
        return cache;
    }

    @Override
    public Collection<String> getCacheNames() {
        Collection<String> cacheNames = wrappedCacheManager.getCacheNames();

        String tenantPrefix = getTenantPrefix();
        if (null == tenantPrefix) {
            return cacheNames;
        }

        return filterCacheNamesByTenantId(cacheNames, tenantPrefix);
    }


    private Collection<String> filterCacheNamesByTenantId(
            Collection<String> cacheNames, String tenantPrefix) {
        Collection<String> filteredCacheNames = new ArrayList<String>();

        for (String cacheName : cacheNames) {
            // Names lacking the prefix are dropped, so "acme_users" is listed as "users" for
            // tenant "acme".
            if (cacheName.startsWith(tenantPrefix)) {
                filteredCacheNames.add(cacheName.substring(tenantPrefix.length()));
            }
        }

        return filteredCacheNames;
    }


    private String getTenantPrefix() {
        String tenantId = tenantResolver.resolveCurrentTenantIdentifier();
        return tenantId == null ? null : tenantId + "_";
    }
}
