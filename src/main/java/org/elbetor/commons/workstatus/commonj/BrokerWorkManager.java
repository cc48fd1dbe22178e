/*
 * Throttles works before they reach a wrapped commonj WorkManager. Each scheduled work is
 * classified into a QueueType and put in a bounded queue for that type, and it is handed to the
 * wrapped manager only while that type has fewer running works than its WorkQueuePolicy allows.
 * schedule returns a FutureWorkItem at once and binds it to the real WorkItem when the work is
 * dispatched. The FutureWorkListener attached to each work calls onWorkEnded on rejection or
 * completion, which lowers the running count and runs processWorkQueues again to dispatch more.
 * The three maps are shared by scheduling callers and listener callbacks, and dispatching goes
 * through the synchronized processWorkQueues.
 */
package org.elbetor.commons.workstatus.commonj;

import commonj.work.Work;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

import es.ralranor.utils.Args;
import es.ralranor.utils.Assert;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.workstatus.service.work.WorkType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrokerWorkManager implements WorkManager {

    private static final Logger log = LoggerFactory.getLogger(BrokerWorkManager.class);

    /**
     * Defaults for a queue type with no configured count: one concurrent work for work types,
     * eight for command types.
     */
    private static final WorkQueuePolicy WORK_DEFAULT_POLICY = new WorkQueuePolicy(1);
    private static final WorkQueuePolicy COMMAND_DEFAULT_POLICY = new WorkQueuePolicy(8);

    /**
     * Queue capacity is consumers times this ratio, never below the type's minimum; for the
     * command default that is 8 * 3 = 24.
     */
    private static final int QUEUE_SIZE_RATIO = 3;
    private static final int MINIMUM_COMMAND_QUEUE_SIZE = COMMAND_DEFAULT_POLICY.consumers() * QUEUE_SIZE_RATIO;
    /**
     * max(1 * 3, 16) = 16, so a work queue holds at least 16 entries even with a single consumer.
     */
    private static final int MINIMUM_WORK_QUEUE_SIZE =
            Math.max(WORK_DEFAULT_POLICY.consumers() * QUEUE_SIZE_RATIO, 16);

    /**
     * Keyed by QueueType, these hold the consumer limit, the count of works dispatched and not yet
     * ended, and the works still waiting for dispatch; entries for unconfigured types are created
     * on first use.
     */
    private final Map<QueueType, WorkQueuePolicy> policies = new ConcurrentHashMap<>();
    private final Map<QueueType, AtomicInteger> runningWorks = new ConcurrentHashMap<>();
    private final Map<QueueType, BlockingQueue<FutureQueuedWork>> workQueues = new ConcurrentHashMap<>();
    private final WorkManager wrappedWorkManager;

    public BrokerWorkManager(WorkManager workManager) {
        this(workManager, Collections.emptyMap(), Collections.emptyMap());
    }

    public BrokerWorkManager(WorkManager workManager, Map<WorkType, Integer> consumersByWorkType) {
        this(workManager, consumersByWorkType, Collections.emptyMap());
    }

    /**
     * Configured counts are stored first, so the putIfAbsent calls below only add the generic
     * defaults when those keys are not already present; each count is checked by WorkQueuePolicy.
     */
    public BrokerWorkManager(
            WorkManager workManager,
            Map<WorkType, Integer> consumersByWorkType,
            Map<CommandType, Integer> consumersByCommandType) {

        Args.requireNonNull(workManager, "workManager");
        Args.requireNonNull(consumersByWorkType, "consumersByWorkType");
        Args.requireNonNull(consumersByCommandType, "consumersByCommandType");

        this.wrappedWorkManager = workManager;

        for (Map.Entry<WorkType, Integer> entry : consumersByWorkType.entrySet()) {
            policies.put(QueueType.of(entry.getKey()), new WorkQueuePolicy(entry.getValue()));
        }
        for (Map.Entry<CommandType, Integer> entry : consumersByCommandType.entrySet()) {
            policies.put(QueueType.of(entry.getKey()), new WorkQueuePolicy(entry.getValue()));
        }

        policies.putIfAbsent(QueueType.of(GenericWorkType.GENERIC_WORK), WORK_DEFAULT_POLICY);
        policies.putIfAbsent(QueueType.of(GenericCommandType.GENERIC_COMMAND), COMMAND_DEFAULT_POLICY);

        log.info("Active policies: {}", policies);
    }

    @Override
    public WorkItem schedule(Work work) throws WorkException, IllegalArgumentException {
        return schedule(work, null);
    }

    @Override
    public WorkItem schedule(Work work, WorkListener wl) throws WorkException, IllegalArgumentException {

        // The caller's listener, possibly null, is wrapped so the broker always hears when the
        // work ends; the returned item stays unbound until the work leaves its queue.
        QueueType queueType = QueueType.of(work);
        FutureWorkListener futureWorkListener = new FutureWorkListener(wl, queueType, this);

        FutureWorkItem futureWorkItem = new FutureWorkItem();

        queueWork(new FutureQueuedWork(work, futureWorkListener, futureWorkItem, queueType));
        // Dispatch runs right after queuing, so the work may already be with the wrapped manager
        // when this returns; a scheduling failure of any work polled in this pass propagates to
        // this caller.
        processWorkQueues();

        return futureWorkItem;
    }

    @Override
    public boolean waitForAll(Collection workItems, long timeout_ms)
            throws InterruptedException, IllegalArgumentException {

        return wrappedWorkManager.waitForAll(workItems, timeout_ms);
    }

    @Override
    public Collection<WorkItem> waitForAny(Collection workItems, long timeout_ms)
            throws InterruptedException, IllegalArgumentException {

        return wrappedWorkManager.waitForAny(workItems, timeout_ms);
    }

    private void queueWork(FutureQueuedWork futureWork) {

        QueueType queueType = futureWork.queueType();
        BlockingQueue<FutureQueuedWork> queue = findQueue(queueType);
        try {
            // put blocks the caller while this type's queue is full, until a dispatch pass polls
            // an entry; an interrupt during that wait comes out as a RuntimeException.
            queue.put(futureWork);
            log.info("queued Work '{}' in queue({}) items in queue:{}", futureWork.work(), queueType, queue.size());
        } catch (InterruptedException e) {
            log.error("InterruptedException while queuing Work '{}' in queue({}) items in queue:{}",
                      futureWork.work(), queueType, queue.size(), e);
            throw new RuntimeException(e);
        }

    }

    private BlockingQueue<FutureQueuedWork> findQueue(QueueType queueType) {
        return workQueues.computeIfAbsent(queueType, k -> createQueueForWorks(queueType));
    }

    private LinkedBlockingQueue<FutureQueuedWork> createQueueForWorks(QueueType queueType) {
        // A work type configured with 10 consumers gets max(30, 16) = 30 slots; a command type
        // with 2 gets max(6, 24) = 24.
        int capacity = Math.max(
                getWorkQueuePolicy(queueType).consumers() * QUEUE_SIZE_RATIO,
                queueType.getCommandType().map(v -> MINIMUM_COMMAND_QUEUE_SIZE).orElse(MINIMUM_WORK_QUEUE_SIZE));
        return new LinkedBlockingQueue<>(capacity);
    }

    /**
     * Called from schedule and from onWorkEnded; synchronized so two passes never poll and
     * dispatch against the same counts at once.
     */
    private synchronized void processWorkQueues() throws WorkException {

        log.debug("processWorkQueues - begin() - runningWorks: {}", runningWorks);

        // Start queued works while each queue has fewer running works than its policy allows
        for (Map.Entry<QueueType, BlockingQueue<FutureQueuedWork>> entry : this.workQueues.entrySet()) {

            QueueType queueType = entry.getKey();
            Queue<FutureQueuedWork> queue = entry.getValue();

            WorkQueuePolicy policy = getWorkQueuePolicy(queueType);
            if (policy == null) {
                throw new IllegalStateException("QueueType without defined policy: " + queueType);
            }

            int maxConsumers = policy.consumers();
            // The count only rises in execWork, so each iteration either dispatches one work or
            // leaves the loop; with limit 1 and one work running, nothing is taken until
            // onWorkEnded brings the count back to 0.
            while (getActiveWorkByType(queueType).get() < maxConsumers) {

                FutureQueuedWork queuedWork = queue.poll();
                if (queuedWork == null) {
                    break;
                }
                try {
                    execWork(queuedWork);
                } catch (WorkException | RuntimeException e) {
                    // The polled work has already left its queue and is not retried, so its item
                    // is marked rejected before the exception ends the pass; queues not yet
                    // visited wait for the next pass.
                    queuedWork.futureWorkItem().reject(e);
                    throw e;
                }
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("processWorkQueues - end() - runningWorks: {}, queuedWorks: {}",
                      runningWorks,
                      workQueues.entrySet()
                                .stream()
                                .map(entry -> "queue(" + entry.getKey() + ") size: " +
                                              entry.getValue().size())
                                .collect(Collectors.joining(", ")));
        }
    }

    private WorkQueuePolicy getWorkQueuePolicy(QueueType queueType) {
        // An unconfigured type gets its default on first lookup, and it is stored so later lookups
        // see the same limit.
        return policies.computeIfAbsent(queueType, this::defaultPolicy);
    }

    private WorkQueuePolicy defaultPolicy(QueueType queueType) {

        if (queueType.getCommandType().isPresent()) {
            return COMMAND_DEFAULT_POLICY;
        } else {
            return WORK_DEFAULT_POLICY;
        }
    }

    private void execWork(FutureQueuedWork queuedWork) throws WorkException {

        log.info("execWork - {}", queuedWork.work());

        WorkItem workItem;
        if (queuedWork.workListener() == null) {
            workItem = wrappedWorkManager.schedule(queuedWork.work());
        } else {
            workItem = wrappedWorkManager.schedule(queuedWork.work(), queuedWork.workListener());
        }

        Assert.requireNonNull(workItem, "wrappedWorkManager.schedule() call returned a null value");

        FutureWorkItem futureWorkItem = queuedWork.futureWorkItem();
        // Binding lets the caller's item report the real status and result from now on.
        futureWorkItem.setWrappedWorkItem(workItem);

        // Counted only after the wrapped manager returned a non-null item; if schedule throws,
        // nothing is counted.
        getActiveWorkByType(queuedWork.queueType()).incrementAndGet();
    }

    private AtomicInteger getActiveWorkByType(QueueType queueType) {

        AtomicInteger activeWorksByType =
                runningWorks.computeIfAbsent(queueType, k -> new AtomicInteger(0));

        log.trace("getActiveWorkCount - QueueType: {}, active works: {}", queueType, activeWorksByType);

        return activeWorksByType;
    }

    /**
     * Only logs; the running count is raised in execWork, not on accepted or started events.
     */
    void onWorkStarted(QueueType queueType) {
        log.trace("onWorkStarted - QueueType: {}, active works: {}",
                  queueType, getActiveWorkByType(queueType).get());
    }

    /**
     * Runs from the listener on rejection or completion. The decrement frees a slot so the
     * following pass can dispatch the next queued work, and a WorkException from that pass is
     * rethrown unchecked because the listener callbacks declare no checked exceptions.
     */
    void onWorkEnded(QueueType queueType) {

        int activeWorks = runningWorks.computeIfAbsent(queueType, k -> {
            log.warn("The queueType '{}' is going to be decremented, indicating it should exist, but it does not.",
                     queueType);
            return new AtomicInteger(-1);
        }).decrementAndGet();

        log.trace("onWorkEnded - QueueType: {}, active works: {}", queueType, activeWorks);

        try {
            processWorkQueues();
        } catch (WorkException e) {
            log.error("QueueType: {}", queueType, e);
            throw new RuntimeException("QueueType: " + queueType, e);
        }
    }

    @Override
    public String toString() {
        return "BrokerWorkManager{" +
               "wrappedWorkManager=" + wrappedWorkManager +
               ", policies=" + policies +
               ", workQueues=" + workQueues +
               ", runningWorks=" + runningWorks +
               '}';
    }
}
