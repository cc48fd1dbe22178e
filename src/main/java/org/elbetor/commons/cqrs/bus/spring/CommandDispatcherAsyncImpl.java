/*
 * Runs commands asynchronously. Instead of executing a command inline, handleCommand wraps the
 * handler, command, listener and inherited CommandExecutor in a HandleCommandWork and schedules it
 * on the WorkManager injected as "workManager". Each WorkItem that comes back goes into
 * runningCommandHandlers. That list is cleared of completed or rejected items on every dispatch,
 * and runningCommands reports whether any kept item is still unfinished. The list is shared with
 * subclasses, and every access in this class synchronizes on the list itself.
 */
package org.elbetor.commons.cqrs.bus.spring;

import commonj.work.Work;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.elbetor.commons.cqrs.bus.CommandDispatcherMonitor;
import org.elbetor.commons.cqrs.bus.CommandHandlerRegistry;
import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandHandler;
import org.elbetor.commons.cqrs.command.CommandListener;
import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.cqrs.command.CommandWithType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * An implementation of CommandDispatcher which creates new WorkItems to perform handle commands asynchronously
 *
 * @see CommandDispatcherImpl
 * @see CommandDispatcherAsyncManagedImpl
 */
public class CommandDispatcherAsyncImpl extends CommandDispatcherImpl implements CommandDispatcherMonitor {

    private static final Logger log = LoggerFactory.getLogger(CommandDispatcherAsyncImpl.class);

    @Autowired
    @Qualifier("workManager")
    private WorkManager workManager;

    /**
     * Protected so subclasses can read and bound it; code that touches it must lock on this same
     * list object.
     */
    protected final List<WorkItem> runningCommandHandlers = new ArrayList<>();

    /**
     * Also exposes the wrapped command's type through CommandWithType, so the type can be read
     * from the work object.
     */
    private static class HandleCommandWork<C extends Command> implements Work, CommandWithType {

        private final CommandHandler<C> handler;
        private final C command;
        private final CommandListener listener;
        private final CommandExecutor executor;

        public HandleCommandWork(CommandHandler<C> handler, C command, CommandListener listener, CommandExecutor executor) {
            this.handler = handler;
            this.command = command;
            this.listener = listener;
            this.executor = executor;
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isDaemon() {
            return false;
        }

        @Override
        public void run() {
            // Runs the same executor path as the synchronous dispatcher, so the listener's
            // started, completed or failed callbacks happen on the worker thread.
            executor.execute(command, handler, listener);
        }

        @Override
        public Optional<CommandType> getCommandType() {
            return command.getCommandType();
        }

        /**
         * Shows only the command; the handler and listener are left out.
         */
        public String toString() {
            return "HandleCommandWork{command=" + command + '}';
        }
    }

    public CommandDispatcherAsyncImpl(CommandHandlerRegistry handlerRegistry, CommandExecutor commandExecutor) {
        super(handlerRegistry, commandExecutor);
    }


    @Override
    protected <C extends Command> void handleCommand(CommandHandler<C> handler, C command, CommandListener commandListener) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("scheduling - dispatching command '{}' to handler '{}'", command, handler);
            }

            // Scheduling happens outside the lock, and if it throws, nothing is added to the list.
            WorkItem workItem = createWorkItem(handler, command, commandListener);

            synchronized (runningCommandHandlers) {
                runningCommandHandlers.add(workItem);
                // Adding first and then pruning keeps finished items from piling up. Example: the
                // list holds three items, two of them completed, and a new one is added; after
                // pruning, the unfinished item and the new one remain, unless the new one has
                // already finished.
                AsyncWorkUtils.removeCompletedWorkItems(runningCommandHandlers);
            }
        } catch (Exception e) {
            // Any failure, including a rejected schedule, reaches dispatchCommand's caller wrapped
            // as a RuntimeException; the listener is not told.
            throw new RuntimeException("Failure dispatching command " + command + " to handler " + handler, e);
        }
    }

    /**
     * Creates a WorkItem to send a Command to a CommandHandler
     *
     * @param handler
     * @param command
     * @param commandListener
     * @return WorkItem
     */
    protected <C extends Command> WorkItem createWorkItem(CommandHandler<C> handler, C command, CommandListener commandListener) throws WorkException {
        // getCommandExecutor returns the executor given to the constructor, so async work shares
        // it with the synchronous path.
        return workManager.schedule(new HandleCommandWork<>(handler, command, commandListener, getCommandExecutor()));
    }

    @Override
    public boolean runningCommands() {
        synchronized (runningCommandHandlers) {
            // Only items still in the list are checked; the result is true while any of them is
            // neither completed nor rejected.
            return AsyncWorkUtils.runningWorkItems(runningCommandHandlers);
        }
    }

}
