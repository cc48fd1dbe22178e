/* Stand-in for the maker's library es.ralranor.repository (not the original): written from its callers in this project. */
package es.ralranor.repository.impl.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named in-memory cache. Its entries never expire when it is eternal; otherwise each one expires the given time
 * after it was put.
 */
public class CacheWrapper<K, V> {

    private final String name;
    private final long timeToLiveMillis;
    private final Map<K, Entry<V>> entries = new LinkedHashMap<>();

    /**
     * @param timeToLiveMillis how long an entry lives, or 0 or less for an eternal cache
     */
    CacheWrapper(String name, long timeToLiveMillis) {
        this.name = name;
        this.timeToLiveMillis = timeToLiveMillis;
    }

    /** @return the value of the key, or null if there is none or it expired */
    public synchronized V get(K key) {
        Entry<V> entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.isExpired()) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void put(K key, V value) {
        long expiresAt = timeToLiveMillis > 0 ? System.currentTimeMillis() + timeToLiveMillis : Long.MAX_VALUE;
        entries.put(key, new Entry<>(value, expiresAt));
    }

    public synchronized void remove(K key) {
        entries.remove(key);
    }

    public synchronized void removeAll() {
        entries.clear();
    }

    /** @return a copy of the keys of the live entries, in the order they were first put */
    public synchronized List<K> getKeys() {
        removeExpired();
        return new ArrayList<>(entries.keySet());
    }

    /** @return a copy of the values of the live entries, in the order their keys were first put */
    public synchronized List<V> getAll() {
        removeExpired();
        List<V> values = new ArrayList<>(entries.size());
        for (Entry<V> entry : entries.values()) {
            values.add(entry.value);
        }
        return values;
    }

    private void removeExpired() {
        entries.values().removeIf(Entry::isExpired);
    }

    @Override
    public String toString() {
        return "CacheWrapper [name=" + name + ", timeToLiveMillis=" + timeToLiveMillis + "]";
    }

    private static final class Entry<V> {
        private final V value;
        private final long expiresAt;

        Entry(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }

        boolean isExpired() {
            return System.currentTimeMillis() >= expiresAt;
        }
    }
}
