package org.elbetor.commons.workstatus.service.work;

/**
 * Interface for defining a new WorkType
 */
public interface WorkType {

    /**
     * Name of the implemented type.
     *
     * @return The name of this type
     */
    String name();
}
