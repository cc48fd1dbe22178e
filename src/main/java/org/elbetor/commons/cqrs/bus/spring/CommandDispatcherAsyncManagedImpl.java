package org.elbetor.commons.cqrs.bus.spring;

import commonj.work.WorkItem;

import org.elbetor.commons.cqrs.bus.CommandHandlerRegistry;
import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandHandler;
import org.elbetor.commons.cqrs.command.CommandListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation of CommandDispatcher which creates new WorkItems to perform handle commands asynchronously.
 * Each time a workItem is created a check to know if the number of scheduled workItems have reached a maximum value {@link org.elbetor.commons.cqrs.bus.spring.CommandDispatcherAsyncManagedImpl#maxRunningCommandHandlers}
 * times. If it happens it will remove all workItems that have been completed or will wait until some of scheduled
 * workItems finish (a new attempt is made during {@link org.elbetor.commons.cqrs.bus.spring.CommandDispatcherAsyncManagedImpl#dispatchHandleCommandTimeout} milliseconds )
 *
 * @see CommandDispatcherAsyncImpl
 * @see CommandDispatcherImpl
 */
public class CommandDispatcherAsyncManagedImpl extends CommandDispatcherAsyncImpl {

    private static final Logger log = LoggerFactory.getLogger(CommandDispatcherAsyncManagedImpl.class);

    // default value for maxRunningCommandHandlers
    private int maxRunningCommandHandlers = 16;
    // default value for dispatchHandleCommandTimeout. Lets consider that something is wrong if a command dispatcher can't be obtained within a 30 seconds period
    private int dispatchHandleCommandTimeout = 30000;

    public CommandDispatcherAsyncManagedImpl(CommandHandlerRegistry handlerRegistry, CommandExecutor commandExecutor) {
        super(handlerRegistry, commandExecutor);
    }

    @Override
    protected <C extends Command> void handleCommand(CommandHandler<C> handler, C command, CommandListener commandListener) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("scheduling - dispatching command '{}' to handler '{}'", command, handler);
            }

            // Waiting and adding happen under one lock, so no two dispatchers can both pass the
            // size check and overshoot the limit. All other dispatching threads block meanwhile,
            // for up to dispatchHandleCommandTimeout.
            synchronized (runningCommandHandlers) {
                waitForCommandHandlers();

                WorkItem workItem = createWorkItem(handler, command, commandListener);

                runningCommandHandlers.add(workItem);
            }
        } catch (Exception e) {
            throw new RuntimeException("Failure dispatching command " + command + " to handler " + handler, e);
        }

    }

    /**
     * @throws java.lang.InterruptedException if interrupted while waiting for free command handlers
     */
    private void waitForCommandHandlers() throws InterruptedException {
        if (runningCommandHandlers.size() < maxRunningCommandHandlers) {
            return;
        }

        long dispatchTimeout = System.currentTimeMillis() + dispatchHandleCommandTimeout;

        // do-while gives at least one attempt, so a timeout of 0 still checks once for completed
        // items before failing.
        do {

            synchronized (runningCommandHandlers) {
                if (AsyncWorkUtils.removeCompletedWorkItems(runningCommandHandlers)) {
                    if (log.isDebugEnabled()) {
                        log.debug("collecting command handlers, in progress: {}", runningCommandHandlers.size());
                    }
                    return;
                }
            }

            if (log.isTraceEnabled()) {
                log.trace("waiting for free command dispatchers. {} in use", runningCommandHandlers.size());
            }
            // wait releases the monitor, unlike sleep, so other threads can take the lock
            // meanwhile. Early or spurious wake-ups only cause another check.
            runningCommandHandlers.wait(10);

        } while (System.currentTimeMillis() < dispatchTimeout);

        log.error("Timed out while trying to dispatching command");
        // Wrapped again by handleCommand; the command is then not scheduled and no listener is
        // told.
        throw new RuntimeException("Timed out while trying to dispatching command");
    }

    public int getMaxRunningCommandHandlers() {
        return maxRunningCommandHandlers;
    }

    /**
     * Sets maxRunningCommandHandlers
     *
     * @param maxRunningCommandHandlers
     */
    public void setMaxRunningCommandHandlers(int maxRunningCommandHandlers) {
        if (maxRunningCommandHandlers <= 0) {
            throw new IllegalArgumentException("maxRunningCommandHandlers should be greater than 0 but is " + maxRunningCommandHandlers);
        }
        this.maxRunningCommandHandlers = maxRunningCommandHandlers;
    }

    public int getDispatchHandleCommandTimeout() {
        return dispatchHandleCommandTimeout;
    }

    /**
     * Sets dispatchHandleCommandTimeout
     *
     * @param dispatchHandleCommandTimeout
     */
    public void setDispatchHandleCommandTimeout(int dispatchHandleCommandTimeout) {
        // Zero is accepted: one check, then failure if nothing has completed.
        if (dispatchHandleCommandTimeout < 0) {
            throw new IllegalArgumentException("dispatchHandleCommandTimeout shouldn't have a negative value  but is " + dispatchHandleCommandTimeout);
        }
        this.dispatchHandleCommandTimeout = dispatchHandleCommandTimeout;
    }
}
