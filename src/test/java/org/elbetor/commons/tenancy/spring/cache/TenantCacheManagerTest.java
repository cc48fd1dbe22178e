/*
 * Wraps a ConcurrentMapCacheManager in TenantCacheManager and checks that each tenant gets its own
 * caches. Under tenant "a" the cache "items" is kept as "a_items", and cache names are listed
 * without the prefix, limited to the current tenant. With no tenant the plain name is used, and
 * every underlying name is listed.
 */
package org.elbetor.commons.tenancy.spring.cache;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import org.elbetor.commons.tenancy.context.CurrentTenantIdentifierResolver;
import org.junit.Test;
import org.springframework.cache.CacheManager;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class TenantCacheManagerTest {

    private String tenant;

    @Test
    public void eachTenantHasItsOwnCaches() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // The resolver bean is a lambda reading the field on every call, so changing the field
        // switches tenant.
        context.registerBean(CurrentTenantIdentifierResolver.class, () -> () -> tenant);
        context.registerBean(CacheManager.class, () -> new TenantCacheManager(new ConcurrentMapCacheManager()));
        context.refresh();
        CacheManager caches = context.getBean(CacheManager.class);

        tenant = "a";
        caches.getCache("items").put("k", 1);
        // Just asking for a cache creates it; it shows up later as "a_users".
        caches.getCache("users");
        tenant = "b";
        assertThat(caches.getCache("items").get("k"), nullValue());
        caches.getCache("items").put("k", 2);
        // Tenant b has only the cache it has used so far.
        assertThat(caches.getCacheNames(), contains("items"));
        tenant = "a";
        assertThat(caches.getCache("items").get("k").get(), is(1));
        assertThat(caches.getCacheNames(), containsInAnyOrder("items", "users"));
        tenant = null;
        assertThat(caches.getCache("items").get("k"), nullValue());
        // "items" here is the cache the null tenant just created, next to the prefixed caches of a
        // and b.
        assertThat(caches.getCacheNames(), containsInAnyOrder("a_items", "a_users", "b_items", "items"));
        context.close();
    }
}
