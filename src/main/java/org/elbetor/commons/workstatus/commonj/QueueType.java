/*
 * Instances come only from the of factories, and each holds exactly one non-null type, so an
 * instance keyed by a command type never equals one keyed by a work type. of(Work) checks the
 * command type first, then the work type, and otherwise uses the generic work type, so all
 * unclassified works share one queue.
 */
package org.elbetor.commons.workstatus.commonj;

import commonj.work.Work;

import es.ralranor.utils.Args;

import java.util.Objects;
import java.util.Optional;

import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.cqrs.command.CommandWithType;
import org.elbetor.commons.workstatus.service.work.WorkType;
import org.elbetor.commons.workstatus.service.work.WorkWithType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link QueueType} encapsulate the information to create unique queue
 * keys. Used in a map, it must provide a valid hashCode/equals methods to
 * correctly characterize groups of similar {@link commonj.work.Work}. It must
 * contain one and only one of the required {@link org.elbetor.commons.workstatus.service.work.WorkType} or
 * {@link org.elbetor.commons.cqrs.command.CommandType}.
 */
class QueueType {

    private static final Logger log = LoggerFactory.getLogger(QueueType.class);

    private final CommandType commandType;
    private final WorkType workType;

    private QueueType(CommandType commandType) {
        this.commandType = Args.requireNonNull(commandType, "commandType");
        this.workType = null;
    }

    private QueueType(WorkType workType) {
        this.workType = Args.requireNonNull(workType, "workType");
        this.commandType = null;
    }

    static QueueType of(CommandType commandType) {
        return new QueueType(commandType);
    }

    static QueueType of(WorkType workType) {
        return new QueueType(workType);
    }

    /**
     * A work implementing both interfaces with both types present goes to its command queue; one
     * implementing only CommandWithType with an empty type lands in GENERIC_WORK without a
     * warning, because the warning is logged only for WorkWithType instances.
     */
    static QueueType of(Work work) {
        if (work instanceof CommandWithType) {
            CommandWithType commandWithType = ((CommandWithType) work);
            // A null Optional and an empty one are both treated as no type.
            if (commandWithType.getCommandType() != null && commandWithType.getCommandType().isPresent()) {
                return of(commandWithType.getCommandType().get());
            }
        }
        if (work instanceof WorkWithType) {
            WorkWithType workWithType = ((WorkWithType) work);
            if (workWithType.getWorkType() != null && workWithType.getWorkType().isPresent()) {
                return of(workWithType.getWorkType().get());
            }
            log.warn("Work without WorkType nor CommandType: " + work);
        }
        return of(GenericWorkType.GENERIC_WORK);
    }

    Optional<CommandType> getCommandType() {
        return Optional.ofNullable(commandType);
    }

    Optional<WorkType> getWorkType() {
        return Optional.ofNullable(workType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueueType that = (QueueType) o;
        // Equality and hash use both fields, so the BrokerWorkManager maps rely on CommandType and
        // WorkType values having consistent equals and hashCode.
        return Objects.equals(commandType, that.commandType) && Objects.equals(workType, that.workType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(commandType, workType);
    }

    @Override
    public String toString() {
        return "QueueType{" +
               "commandType=" + commandType +
               ", workType=" + workType +
               '}';
    }
}
