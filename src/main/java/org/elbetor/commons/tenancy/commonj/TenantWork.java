/*
 * Wraps a commonj Work so that its run, release and isDaemon calls are passed to a
 * ContextImpersonationRunner together with context data fixed when the wrapper is built.
 * TenantWorkManager builds these wrappers when work is scheduled, so the context comes from the
 * scheduling thread, while the calls happen later on whatever thread the underlying manager
 * chooses. Type queries are forwarded to the wrapped work when it supports them.
 */
package org.elbetor.commons.tenancy.commonj;

import commonj.work.Work;

import java.util.Objects;
import java.util.Optional;

import org.nubarachiva.core.context.ContextImpersonationRunner;
import org.elbetor.commons.context.ContextData;
import org.elbetor.commons.context.ContextDataBuilder;
import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.cqrs.command.CommandWithType;
import org.elbetor.commons.workstatus.service.work.WorkType;
import org.elbetor.commons.workstatus.service.work.WorkWithType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TenantWork implements WorkWithType, CommandWithType, Work {
    private static final Logger log = LoggerFactory.getLogger(TenantWork.class);
    private final ContextData realWorkContextData;
    private final Work realWork;
    private final ContextImpersonationRunner impersonationRunner;
    /**
     * Name of the thread that last entered run, kept only for toString; it is null until then and
     * is not cleared when run ends.
     */
    private String runningThread;

    TenantWork(Work realWork, ContextData contextData, ContextImpersonationRunner impersonationRunner) {
        this.realWork = Objects.requireNonNull(realWork);
        // Keeps what ContextDataBuilder builds from the argument rather than the argument itself;
        // a null argument fails before any building.
        this.realWorkContextData = ContextDataBuilder.from(Objects.requireNonNull(contextData)).build();
        this.impersonationRunner = Objects.requireNonNull(impersonationRunner);
        log.debug("new TenantWork({}) with {}", realWork.getClass(), realWorkContextData);
    }

    @Override
    public void run() {
        this.runningThread = Thread.currentThread().getName();
        log.debug("run({}) with {}", realWork.getClass(), this.realWorkContextData);
        impersonationRunner.runWith(realWorkContextData, () -> {
            try {
                realWork.run();
                return null;
            } catch (Throwable t) {
                log.error("run() - error - work: " + realWork.getClass(), t);
                throw new RuntimeException(t);
            }
        });
    }

    @Override
    public void release() {
        log.debug("release({}) with {}", realWork.getClass(), this.realWorkContextData);
        impersonationRunner.runWith(realWorkContextData, () -> {
            try {
                realWork.release();
                return null;
            } catch (Throwable t) {
                log.error("release() - error - work: " + realWork.getClass(), t);
                throw new RuntimeException(t);
            }
        });
    }

    @Override
    public boolean isDaemon() {
        log.debug("isDaemon({}) with {}", realWork.getClass(), this.realWorkContextData);
        // Unlike run and release, failures here are neither logged nor wrapped.
        return impersonationRunner.runWith(realWorkContextData, () -> realWork.isDaemon());
    }

    @Override
    public Optional<WorkType> getWorkType() {
        // Delegates only when the wrapped work implements WorkWithType; a plain Work yields
        // Optional.empty, never null.
        if (realWork instanceof WorkWithType) {
            return ((WorkWithType) realWork).getWorkType();
        } else {
            return Optional.empty();
        }
    }

    @Override
    public Optional<CommandType> getCommandType() {
        if (realWork instanceof CommandWithType) {
            return ((CommandWithType) realWork).getCommandType();
        } else {
            return Optional.empty();
        }
    }

    @Override
    public String toString() {
        // For example, a wrapper not yet run ends in "} not running yet", and one run on thread w1
        // ends in "} running in [w1]".
        return "TenantWork@" + Integer.toHexString(hashCode()) +
                "{realWork=" + realWork +
                "} " + Optional.ofNullable(runningThread).map(x -> "running in [" + x + "]").orElse("not running yet");
    }
}
