/*
 * Runs a plain Runnable in the calling thread and reports its lifecycle to a
 * WorkInProgressListener as commonj work events. The method with returns a Run that is bound to
 * the listener. Each call wraps the runnable in a Work and fires accepted, then started, then one
 * completed event that carries any exception. The nested event, item and work classes are small
 * commonj adapters used only to build those events.
 */
package org.elbetor.commons.workstatus.listener.impl;

import commonj.work.Work;
import commonj.work.WorkEvent;
import commonj.work.WorkException;
import commonj.work.WorkItem;

import org.elbetor.commons.workstatus.listener.WorkListenerRunner;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.springframework.stereotype.Component;

@Component
public class WorkListenerRunnerImpl implements WorkListenerRunner {

    @Override
    public Run with(WorkInProgressListener listener) {
        return runnable -> run(runnable, listener);
    }

    private void run(Runnable runnable, WorkInProgressListener listener) {
        final RunnableWork work = new RunnableWork(runnable);

        // Accepted is sent outside the try, so a failure here propagates with no completion event;
        // from workStarted on, any Exception counts as a job failure.
        listener.workAccepted(accepted(work));
        boolean failureReported = false;
        try {
            listener.workStarted(started(work));
            runnable.run();
        } catch (Exception e) {
            // The flag is set before notifying, so the finally block does not send a second,
            // successful completion; the original exception is then rethrown wrapped in an
            // unchecked RuntimeException.
            failureReported = true;
            listener.workCompleted(failed(work, e));
            throw new RuntimeException(e);
        } finally {
            // Tras un fallo ya notificado no se sobrescribe su estado
            if (!failureReported) {
                listener.workCompleted(completed(work));
            }
        }

    }

    private WorkEvent accepted(RunnableWork work) {
        return new RunnerWorkEvent(WorkEvent.WORK_ACCEPTED, work);
    }

    private WorkEvent started(RunnableWork work) {
        return new RunnerWorkEvent(WorkEvent.WORK_STARTED, work);
    }

    private WorkEvent completed(RunnableWork work) {
        return new RunnerWorkEvent(WorkEvent.WORK_COMPLETED, work);
    }

    private WorkEvent failed(RunnableWork work, Exception exception) {
        return new RunnerWorkEvent(WorkEvent.WORK_COMPLETED, work, exception);
    }

    private static class RunnerWorkEvent implements WorkEvent {

        private final int type;
        private final WorkItem workItem;
        private final WorkException workException;

        public RunnerWorkEvent(int type, Work work) {
            this(type, work, null);
        }

        public RunnerWorkEvent(int type, Work work, Exception exception) {
            this.type = type;
            // A WorkException is built only for failures, so getException returns null for every
            // successful event and the item's getResult returns the work instead of throwing.
            this.workException = exception == null ? null : new WorkException(exception);
            this.workItem = new RunnerWorkItem(type, work, workException);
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
            return workException;
        }
    }

    private static class RunnerWorkItem implements WorkItem {
        private final int type;
        private final Work work;
        private final WorkException exception;

        public RunnerWorkItem(int type, Work work, WorkException exception) {
            this.type = type;
            this.work = work;
            this.exception = exception;
        }

        @Override
        public Work getResult() throws WorkException {
            if (exception == null) {
                return this.work;
            } else {
                throw exception;
            }
        }

        @Override
        public int getStatus() {
            // Returns the event type constant it was built with, such as WorkEvent.WORK_COMPLETED,
            // as the item status.
            return this.type;
        }

        @Override
        public int compareTo(Object o) {
            // Todos los elementos se consideran iguales
            return 0;
        }
    }

    /**
     * Adapts a Runnable to commonj Work; it is not a daemon and has nothing to release.
     */
    private static class RunnableWork implements Work {

        private final Runnable runnable;

        public RunnableWork(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void release() {
            // No action needed
        }

        @Override
        public boolean isDaemon() {
            return false;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }

}
