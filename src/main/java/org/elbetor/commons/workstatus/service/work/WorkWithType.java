/*
 * Commonj Work that can also report the WorkType it belongs to, if any.
 */
package org.elbetor.commons.workstatus.service.work;

import commonj.work.Work;

import java.util.Optional;

public interface WorkWithType extends Work {

    Optional<WorkType> getWorkType();
}
