/*
 * Tests a broker placed in front of a thread-pool WorkManager that limits how many works of one
 * type run at once. Each TypedWork counts per-type concurrency in running, keeps its peak in most,
 * and logs its name in started. It then blocks on a shared gate, so the test can freeze the
 * admitted works, count them and release them together. The first test checks per-type limits and
 * start order. The second shuts the pool down while a work is still queued and expects that work
 * to end rejected.
 */
package org.elbetor.commons.workstatus.commonj;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import commonj.work.*;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.elbetor.commons.cqrs.command.*;
import org.elbetor.commons.workstatus.service.work.*;
import org.junit.Test;

public class BrokerWorkManagerTest {

    enum Work implements WorkType { A, B }

    enum Cmd implements CommandType { C }

    /**
     * running holds how many works of each type are inside run right now; most keeps the highest
     * value that count ever reached.
     */
    private final Map<Object, AtomicInteger> running = new ConcurrentHashMap<>(), most = new ConcurrentHashMap<>();
    private final List<String> started = new CopyOnWriteArrayList<>();
    /**
     * Every run blocks here until countDown, so works admitted before it pile up and can be
     * counted.
     */
    private final CountDownLatch gate = new CountDownLatch(1);

    /**
     * Implements both typed interfaces, and exactly one getter returns a value, depending on
     * whether type is a Work or a Cmd constant.
     */
    class TypedWork implements WorkWithType, CommandWithType {
        final Object type;
        final String name;

        TypedWork(Object type, int i) {
            this.type = type;
            // For example Work.A with i = 2 gives "A2".
            this.name = type + "" + i;
        }

        public Optional<WorkType> getWorkType() {
            return Optional.of(type).filter(WorkType.class::isInstance).map(WorkType.class::cast);
        }

        public Optional<CommandType> getCommandType() {
            return Optional.of(type).filter(CommandType.class::isInstance).map(CommandType.class::cast);
        }

        public void release() {}

        public boolean isDaemon() { return false; }

        public void run() {
            int now = running.computeIfAbsent(type, k -> new AtomicInteger()).incrementAndGet();
            // Keeps the peak: if now is 2 and the stored peak is 1, it becomes 2.
            most.computeIfAbsent(type, k -> new AtomicInteger()).accumulateAndGet(now, Math::max);
            started.add(name);
            try { gate.await(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            // Decremented before A0 throws, so a failing work still leaves the count.
            running.get(type).decrementAndGet();
            // A0 fails after its body ran, so the test also covers later A works starting after a
            // failure.
            if (name.equals("A0")) throw new IllegalStateException("A0 fails");
        }
    }

    @Test
    public void worksOfATypeRunUpToItsConsumersInOrder() throws Exception {
        // Fourteen pool threads, and only B gets a limit (2). The assertions expect A, which has
        // no entry, to run one at a time, and the command type C to reach 8.
        BrokerWorkManager broker = new BrokerWorkManager(new ThreadPoolWorkManager(14), Collections.singletonMap(Work.B, 2));
        AtomicInteger completed = new AtomicInteger();
        // Listener built as a dynamic proxy: only workCompleted is counted, and every other
        // callback returns null.
        WorkListener listener = (WorkListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WorkListener.class},
                (p, m, a) -> m.getName().equals("workCompleted") ? completed.incrementAndGet() : null);
        List<WorkItem> items = new ArrayList<>();
        // Schedules 4 A, 4 B and 10 C works, 18 in all, interleaved by index.
        for (int i = 0; i < 10; i++) {
            for (Object type : new Object[] {Work.A, Work.B, Cmd.C}) {
                if (i < 4 || type == Cmd.C) {
                    items.add(broker.schedule(new TypedWork(type, i), listener));
                }
            }
        }
        // Polls for about 5 s until the test's expected 11 works are blocked at the gate: 1 A + 2
        // B + 8 C, the same peaks asserted below.
        for (int i = 0; i < 500 && started.size() < 11; i++) {
            Thread.sleep(10);
        }
        assertThat(started, hasSize(11));
        gate.countDown();
        // True only if every item ended within 5000 ms, which requires queued works to run as
        // earlier ones finish.
        assertThat(broker.waitForAll(items, 5000), is(true));
        assertThat(most.get(Work.A).get(), is(1));
        assertThat(most.get(Work.B).get(), is(2));
        assertThat(most.get(Cmd.C).get(), is(8));
        // A works, run one at a time, must start in the order they were scheduled.
        assertThat(started.stream().filter(n -> n.startsWith("A")).toArray(), arrayContaining("A0", "A1", "A2", "A3"));
        // Polled separately for about 5 s: all 18 works, A0 included, must reach workCompleted.
        for (int i = 0; i < 500 && completed.get() < 18; i++) {
            Thread.sleep(10);
        }
        assertThat(completed.get(), is(18));
    }

    @Test
    public void queuedWorkThatTheManagerRejectsEndsRejected() throws Exception {
        // With one pool thread and A limited to one at a time, the first A holds the thread at the
        // gate and the second is expected to stay queued.
        ThreadPoolWorkManager pool = new ThreadPoolWorkManager(1);
        BrokerWorkManager broker = new BrokerWorkManager(pool);
        broker.schedule(new TypedWork(Work.A, 0));
        WorkItem queued = broker.schedule(new TypedWork(Work.A, 1));
        // Shut down before the gate opens, so when A0 ends the pool's schedule throws for any new
        // work, and the queued A1 is expected to end WORK_REJECTED without running.
        pool.shutdown();
        gate.countDown();
        assertThat(broker.waitForAll(Collections.singletonList(queued), 5000), is(true));
        assertThat(queued.getStatus(), is(WorkEvent.WORK_REJECTED));
    }
}
