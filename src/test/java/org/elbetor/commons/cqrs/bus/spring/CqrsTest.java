/*
 * Exercises the command bus and event publisher beans from `cqrs-test-context.xml`. `start` builds
 * a fresh context with the given profiles and `close` shuts it after each test. Commands record in
 * `ran` the thread or label they ran under, and `Rec` records lifecycle callbacks. The tests cover
 * synchronous, transactional, asynchronous and managed dispatch, the bounded dead-letter store,
 * and event delivery under the default, async and managed profiles.
 */
package org.elbetor.commons.cqrs.bus.spring;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.elbetor.commons.cqrs.bus.ApplicationEventPublisher;
import org.elbetor.commons.cqrs.bus.CommandDispatcher;
import org.elbetor.commons.cqrs.bus.DeadLetterStore;
import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandListener;
import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.cqrs.command.RunnableCommand;
import org.elbetor.commons.cqrs.command.event.CommandEvent;
import org.elbetor.commons.cqrs.command.event.impl.AbstractApplicationEvent;
import org.elbetor.commons.cqrs.command.event.impl.CommandEventFactoryImpl;
import org.elbetor.commons.cqrs.event.ApplicationEventListener;
import org.junit.After;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

public class CqrsTest {

    enum T implements CommandType { X }

    public static class Ping extends AbstractApplicationEvent<String> {
        public Ping(String s) { super(s); }
    }

    /**
     * Records each event's source and the delivering thread name, so tests can tell where delivery
     * happened.
     */
    public static class Probe implements ApplicationEventListener<Ping> {
        final List<String> got = new CopyOnWriteArrayList<>();
        public void onApplicationEvent(Ping e) { got.add(e.getSource() + "@" + Thread.currentThread().getName()); }
        public Class<Ping> eventListened() { return Ping.class; }
    }

    /**
     * Has no command type, so no handler can be found for it.
     */
    static class Orphan implements Command {
        public Optional<CommandType> getCommandType() { return Optional.empty(); }
    }

    static class Rec implements CommandListener {
        final List<String> got = new CopyOnWriteArrayList<>();
        /**
         * Assumes the command has a type; `get` on an empty `Optional` would throw.
         */
        public void commandStarted(CommandEvent.Started e) { got.add("started " + ((Command) e.getCommand()).getCommandType().get()); }
        public void commandCompleted(CommandEvent.Completed e) { got.add("completed"); }
        public void commandFailed(CommandEvent.Failed e) { got.add("failed " + e.getException().getMessage()); }
    }

    GenericXmlApplicationContext ctx;
    final List<String> ran = new CopyOnWriteArrayList<>();

    <B> B start(String bean, String... profiles) {
        ctx = new GenericXmlApplicationContext();
        ctx.getEnvironment().setActiveProfiles(profiles);
        ctx.load("classpath:org/elbetor/commons/cqrs/cqrs-test-context.xml");
        ctx.refresh();
        return (B) ctx.getBean(bean);
    }

    @After
    public void close() { if (ctx != null) ctx.close(); }

    /**
     * Polls every 5 ms for up to 5 s, then asserts once more so a timeout fails on the condition
     * itself.
     */
    static void waitFor(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 5000;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) LockSupport.parkNanos(5_000_000);
        assertThat(c.getAsBoolean(), is(true));
    }

    /**
     * Records its thread, then holds the worker for up to 5 s until the latch opens.
     */
    Runnable blocker(CountDownLatch go) {
        return () -> {
            ran.add(Thread.currentThread().getName());
            try { go.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        };
    }

    @Test
    public void dispatchedCommandRunsInItsHandler() {
        CommandDispatcher d = start("commandDispatcher");
        Rec rec = new Rec();
        d.dispatchNoTransactional(() -> ran.add(Thread.currentThread().getName()), rec, T.X);
        // The plain dispatcher runs the command on the calling thread.
        assertThat(ran, contains(Thread.currentThread().getName()));
        assertThat(rec.got, contains("started X", "completed"));
    }

    @Test
    public void failedCommandReachesListenerAndDeadLetterStore() {
        CommandDispatcher d = start("commandDispatcher");
        DeadLetterStore store = ctx.getBean(DeadLetterStore.class);
        RuntimeException boom = new RuntimeException("boom");
        Rec rec = new Rec();
        d.dispatchNoTransactional(() -> { throw boom; }, rec, T.X);
        assertThat(rec.got, contains("started X", "failed boom"));
        // `consumeFailed` removes what it returns, so the second call finds nothing.
        assertThat(store.consumeFailed().getException(), sameInstance(boom));
        assertThat(store.consumeFailed(), nullValue());
        // Without a listener, the failure is rethrown wrapped with a prefix and the original
        // cause, and it is still stored.
        RuntimeException e = assertThrows(RuntimeException.class, () -> d.dispatchNoTransactional(() -> { throw boom; }, T.X));
        assertThat(e.getMessage(), startsWith("Error while processing command: "));
        assertThat(e.getCause(), sameInstance(boom));
        assertThat(store.consumeFailed().getException(), sameInstance(boom));
        e = assertThrows(RuntimeException.class, () -> d.dispatchCommand(new Orphan()));
        assertThat(e.getMessage(), is("No handler for command: " + Orphan.class.getCanonicalName()));
    }

    @Test
    public void deadLetterStoreOverflowDropsTheOldest() {
        // The store is built with a capacity of 2.
        DeadLetterStoreImpl store = new DeadLetterStoreImpl(2);
        CommandEvent.Failed[] f = new CommandEvent.Failed[3];
        for (int i = 0; i < 3; i++) {
            // The overflow flag stays false through the first two failures and is only set once
            // the third arrives.
            assertThat(store.isOverflowFailed(), is(false));
            store.onApplicationEvent(f[i] = new CommandEventFactoryImpl().failed(RunnableCommand.of(() -> { }, null), new Exception()));
        }
        assertThat(store.isOverflowFailed(), is(true));
        // The third failure pushed out `f[0]`, so the oldest kept is `f[1]`.
        assertThat(store.consumeFailed(), sameInstance(f[1]));
        assertThat(store.consumeFailed(), sameInstance(f[2]));
        assertThat(store.consumeFailed(), nullValue());
    }

    @Test
    public void transactionalCommandRunsInATransactionButNotInsideOne() {
        CommandDispatcher d = start("commandDispatcher");
        // The command sees an active transaction.
        d.dispatchTransactional(() -> ran.add("tx " + TransactionSynchronizationManager.isActualTransactionActive()), T.X);
        assertThat(ran, contains("tx true"));
        TransactionTemplate tt = new TransactionTemplate(ctx.getBean(PlatformTransactionManager.class));
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> tt.executeWithoutResult(s -> d.dispatchTransactional(() -> ran.add("nested"), T.X)));
        assertThat(e.getCause(), instanceOf(IllegalStateException.class));
        assertThat(ran, contains("tx true"));
    }

    @Test
    public void asyncDispatcherRunsCommandsOnTheWorkManager() {
        CommandDispatcherAsyncImpl d = start("asyncDispatcher");
        CountDownLatch go = new CountDownLatch(1);
        Rec rec = new Rec();
        assertThat(d.runningCommands(), is(false));
        d.dispatchNoTransactional(blocker(go), rec, T.X);
        waitFor(() -> !ran.isEmpty());
        // `runningCommands` stays true while the blocker holds its worker.
        assertThat(d.runningCommands(), is(true));
        go.countDown();
        waitFor(() -> !d.runningCommands());
        // The command ran on a thread whose name starts with "ThreadPoolWorkManager".
        assertThat(ran, contains(startsWith("ThreadPoolWorkManager")));
        assertThat(rec.got, contains("started X", "completed"));
    }

    @Test
    public void managedDispatcherWaitsForAFreeSlotAndTimesOut() {
        CommandDispatcherAsyncManagedImpl d = start("managedDispatcher");
        CountDownLatch go = new CountDownLatch(1);
        d.dispatchNoTransactional(blocker(go), T.X);
        // While the blocker occupies the dispatcher, a second command waits and then fails; "late"
        // never runs.
        RuntimeException e = assertThrows(RuntimeException.class, () -> d.dispatchNoTransactional(() -> ran.add("late"), T.X));
        assertThat(e.getCause().getMessage(), is("Timed out while trying to dispatching command"));
        // Opens the latch after 50 ms on another thread, so the next dispatch gets a slot within
        // its wait instead of timing out.
        CompletableFuture.runAsync(() -> { LockSupport.parkNanos(50_000_000); go.countDown(); });
        d.dispatchNoTransactional(() -> ran.add("waited"), T.X);
        waitFor(() -> !d.runningCommands());
        assertThat(ran, contains(startsWith("ThreadPoolWorkManager"), is("waited")));
    }

    @Test
    public void publishedEventReachesItsListeners() {
        for (String profile : new String[] {"default", "async", "managed"}) {
            ApplicationEventPublisher p = start("applicationEventPublisher", profile);
            Probe probe = ctx.getBean(Probe.class);
            p.publish(new Ping(profile));
            waitFor(() -> !probe.got.isEmpty());
            // The default profile delivers on the publishing thread; async and managed deliver on
            // work manager threads.
            assertThat(probe.got, contains(startsWith(profile + "@" + (profile.equals("default") ? Thread.currentThread().getName() : "ThreadPoolWorkManager"))));
            close();
        }
        // `all` listens for the `AbstractApplicationEvent` supertype and is still matched for a
        // `Ping`, alongside the exact `Ping` listener.
        Probe probe = new Probe(), all = new Probe() { public Class<Ping> eventListened() { return (Class) AbstractApplicationEvent.class; } };
        assertThat(new ApplicationEventRegisterImpl(Arrays.asList(probe, all)).getListenersForEvent(new Ping("p")), containsInAnyOrder(new Object[] {probe, all}));
        ApplicationEventPublisher p = start("applicationEventPublisher");
        // No listener takes a command-started event, so publishing it throws.
        RuntimeException e = assertThrows(RuntimeException.class, () -> p.publish(new CommandEventFactoryImpl().started(new Orphan())));
        assertThat(e.getMessage(), startsWith("No listeners for event"));
    }
}
