/* Stand-in for the application server's WorkManager (not the original): a plain thread pool, written from the callers of commonj.work in this project. */
package commonj.work;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WorkManager on a fixed thread pool. Daemon works ({@link Work#isDaemon()}) get a thread of their own.
 * Events: WORK_ACCEPTED on schedule, WORK_STARTED before run, WORK_COMPLETED after it (with the failure
 * of a work that threw), WORK_REJECTED when the manager no longer takes works.
 */
@SuppressWarnings("rawtypes")
public class ThreadPoolWorkManager implements WorkManager {

    private static final Logger log = LoggerFactory.getLogger(ThreadPoolWorkManager.class);

    private static final int DEFAULT_THREADS = 4;
    // foreign WorkItems do not signal their end: they are checked again at this interval
    private static final long POLL_MS = 50L;
    private static final AtomicInteger MANAGERS = new AtomicInteger();

    private final String name = "ThreadPoolWorkManager-" + MANAGERS.incrementAndGet();
    private final AtomicInteger threadCount = new AtomicInteger();
    private final AtomicLong sequence = new AtomicLong();
    private final ExecutorService executor;
    private final Set<PoolWorkItem> running = ConcurrentHashMap.newKeySet();
    private final Object completion = new Object();
    private volatile boolean shutdown;

    public ThreadPoolWorkManager() {
        this(DEFAULT_THREADS);
    }

    public ThreadPoolWorkManager(int threads) {
        if (threads <= 0) {
            throw new IllegalArgumentException("threads must be greater than zero: " + threads);
        }
        this.executor = Executors.newFixedThreadPool(threads, this::newThread);
    }

    @Override
    public WorkItem schedule(Work work) throws WorkException {
        return schedule(work, null);
    }

    @Override
    public WorkItem schedule(Work work, WorkListener wl) throws WorkException {
        if (work == null) {
            throw new IllegalArgumentException("work must not be null");
        }
        PoolWorkItem item = new PoolWorkItem(work, wl, sequence.incrementAndGet());
        try {
            if (shutdown) {
                throw new RejectedExecutionException(name + " is shut down");
            }
            item.fire(WorkEvent.WORK_ACCEPTED, null);
            if (work.isDaemon()) {
                newThread(item).start();
            } else {
                executor.execute(item);
            }
        } catch (RejectedExecutionException e) {
            WorkException rejection = new WorkException(e);
            item.end(WorkEvent.WORK_REJECTED, rejection);
            throw rejection;
        }
        return item;
    }

    @Override
    public boolean waitForAll(Collection workItems, long timeout_ms) throws InterruptedException {
        return waitFor(workItems, timeout_ms, true).size() == workItems.size();
    }

    @Override
    public Collection waitForAny(Collection workItems, long timeout_ms) throws InterruptedException {
        return waitFor(workItems, timeout_ms, false);
    }

    /**
     * Stops taking works (later schedules are rejected) and asks the running ones to end through
     * {@link Work#release()}; works already queued still run.
     */
    public void shutdown() {
        // The CommonJ WorkManager interface has no shutdown method; this stub adds one, so callers
        // that use it depend on this class rather than on the interface.
        shutdown = true;
        executor.shutdown();
        for (PoolWorkItem item : running) {
            try {
                item.work.release();
            } catch (RuntimeException e) {
                log.warn("release() failed for {}", item.work, e);
            }
        }
    }

    private Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-thread-" + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Waits until all (or any) of the items are done or the timeout passes.
     *
     * @return the items that are done
     */
    private List<WorkItem> waitFor(Collection workItems, long timeout_ms, boolean all) throws InterruptedException {
        if (workItems == null) {
            throw new IllegalArgumentException("workItems must not be null");
        }
        if (timeout_ms < 0) {
            throw new IllegalArgumentException("timeout_ms must not be negative: " + timeout_ms);
        }
        long deadline = timeout_ms == INDEFINITE ? Long.MAX_VALUE : System.currentTimeMillis() + timeout_ms;
        synchronized (completion) {
            while (true) {
                List<WorkItem> done = new ArrayList<>();
                for (Object o : workItems) {
                    WorkItem item = (WorkItem) o;
                    if (isDone(item)) {
                        done.add(item);
                    }
                }
                boolean satisfied = all ? done.size() == workItems.size() : !done.isEmpty() || workItems.isEmpty();
                long remaining = deadline - System.currentTimeMillis();
                if (satisfied || remaining <= 0) {
                    return done;
                }
                completion.wait(Math.min(remaining, POLL_MS));
            }
        }
    }

    private static boolean isDone(WorkItem item) {
        if (item instanceof PoolWorkItem) {
            return ((PoolWorkItem) item).finished;
        }
        int status = item.getStatus();
        return status == WorkEvent.WORK_COMPLETED || status == WorkEvent.WORK_REJECTED;
    }

    private final class PoolWorkItem implements WorkItem, Runnable {

        private final Work work;
        private final WorkListener listener;
        private final long order;
        private volatile int status;
        private volatile WorkException failure;
        // set once the last event has reached the listener
        private volatile boolean finished;

        PoolWorkItem(Work work, WorkListener listener, long order) {
            this.work = work;
            this.listener = listener;
            this.order = order;
        }

        @Override
        public void run() {
            running.add(this);
            WorkException workFailure = null;
            try {
                fire(WorkEvent.WORK_STARTED, null);
                work.run();
            } catch (Throwable t) {
                log.error("Work failed: {}", work, t);
                workFailure = new WorkException(t);
            } finally {
                running.remove(this);
                end(WorkEvent.WORK_COMPLETED, workFailure);
            }
        }

        void end(int type, WorkException exception) {
            failure = exception;
            try {
                fire(type, exception);
            } finally {
                finished = true;
                synchronized (completion) {
                    completion.notifyAll();
                }
            }
        }

        void fire(int type, WorkException exception) {
            status = type;
            if (listener == null) {
                return;
            }
            WorkEvent event = new PoolWorkEvent(type, this, exception);
            try {
                switch (type) {
                    case WorkEvent.WORK_ACCEPTED:
                        listener.workAccepted(event);
                        break;
                    case WorkEvent.WORK_REJECTED:
                        listener.workRejected(event);
                        break;
                    case WorkEvent.WORK_STARTED:
                        listener.workStarted(event);
                        break;
                    default:
                        listener.workCompleted(event);
                }
            } catch (RuntimeException e) {
                log.error("WorkListener failed on event {} of {}", type, work, e);
            }
        }

        @Override
        public Work getResult() throws WorkException {
            if (failure != null) {
                throw failure;
            }
            return status == WorkEvent.WORK_COMPLETED ? work : null;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(Object o) {
            return Long.compare(order, ((PoolWorkItem) o).order);
        }

        @Override
        public String toString() {
            return "PoolWorkItem{work=" + work + ", status=" + status + ", failure=" + failure + '}';
        }
    }

    private static final class PoolWorkEvent implements WorkEvent {

        private final int type;
        private final WorkItem workItem;
        private final WorkException exception;

        PoolWorkEvent(int type, WorkItem workItem, WorkException exception) {
            this.type = type;
            this.workItem = workItem;
            this.exception = exception;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public WorkItem getWorkItem() {
            return workItem;
        }

        @Override
        public WorkException getException() {
            return exception;
        }
    }
}
