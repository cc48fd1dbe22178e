/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Times calls by key: start(key) and end(key) on the same thread make one call (they may nest).
 */
public class Profiler {

    private final ThreadLocal<Map<String, Deque<Long>>> startTimes = ThreadLocal.withInitial(HashMap::new);
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public void start(String key) {
        startTimes.get().computeIfAbsent(key, k -> new ArrayDeque<>()).push(System.nanoTime());
    }

    public void end(String key) {
        Map<String, Deque<Long>> threadStarts = startTimes.get();
        Deque<Long> starts = threadStarts.get(key);
        if (starts == null || starts.isEmpty()) {
            throw new IllegalStateException("Profiler.end(" + key + ") without start in this thread");
        }
        long elapsed = System.nanoTime() - starts.pop();
        if (starts.isEmpty()) {
            threadStarts.remove(key);
        }
        entries.computeIfAbsent(key, Entry::new).add(elapsed);
    }

    /**
     * @return a copy of the timings so far, sorted by key
     */
    public List<Entry> getEntries() {
        List<Entry> copy = new ArrayList<>();
        for (Entry entry : entries.values()) {
            Entry snapshot = entry.copy();
            // an entry just created by another thread may have no call yet
            if (snapshot.count > 0) {
                copy.add(snapshot);
            }
        }
        copy.sort((a, b) -> a.getKey().compareTo(b.getKey()));
        return copy;
    }

    /**
     * Timings of one key.
     */
    public static final class Entry {

        private final String key;
        private long count;
        private long totalNanos;
        private long minNanos = Long.MAX_VALUE;
        private long maxNanos;

        Entry(String key) {
            this.key = key;
        }

        synchronized void add(long nanos) {
            count++;
            totalNanos += nanos;
            minNanos = Math.min(minNanos, nanos);
            maxNanos = Math.max(maxNanos, nanos);
        }

        synchronized Entry copy() {
            Entry copy = new Entry(key);
            copy.count = count;
            copy.totalNanos = totalNanos;
            copy.minNanos = minNanos;
            copy.maxNanos = maxNanos;
            return copy;
        }

        public String getKey() {
            return key;
        }

        public long getCount() {
            return count;
        }

        public double getTotalMillis() {
            return millis(totalNanos);
        }

        public double getAverageMillis() {
            return millis(totalNanos / count);
        }

        public double getMinMillis() {
            return millis(minNanos);
        }

        public double getMaxMillis() {
            return millis(maxNanos);
        }

        private static double millis(long nanos) {
            return nanos / (double) TimeUnit.MILLISECONDS.toNanos(1);
        }
    }
}
