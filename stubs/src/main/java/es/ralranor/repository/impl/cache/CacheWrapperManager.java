/* Stand-in for the maker's library es.ralranor.repository (not the original): written from its callers in this project. */
package es.ralranor.repository.impl.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Builds and keeps the named caches: building a name again gives the cache already built for it.
 */
public class CacheWrapperManager {

    private final Map<String, CacheWrapper<?, ?>> caches = new HashMap<>();

    private long timeToLiveSeconds = TimeUnit.HOURS.toSeconds(1);

    /**
     * @param cacheName name of the cache
     * @param eternal true if its entries never expire; otherwise they live {@link #setTimeToLiveSeconds(long)}
     * @return the cache of that name
     */
    @SuppressWarnings("unchecked")
    public synchronized <K, V> CacheWrapper<K, V> build(String cacheName, boolean eternal) {
        CacheWrapper<?, ?> cache = caches.get(cacheName);
        if (cache == null) {
            cache = new CacheWrapper<K, V>(cacheName, eternal ? 0 : TimeUnit.SECONDS.toMillis(timeToLiveSeconds));
            caches.put(cacheName, cache);
        }
        return (CacheWrapper<K, V>) cache;
    }

    /** @param timeToLiveSeconds how long the entries of the caches built from now on that are not eternal live (0 or less: forever) */
    public void setTimeToLiveSeconds(long timeToLiveSeconds) {
        this.timeToLiveSeconds = timeToLiveSeconds;
    }
}
