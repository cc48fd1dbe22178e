/*
 * Fallback WorkType for works without a usable type; its default limit is one consumer.
 */
package org.elbetor.commons.workstatus.commonj;

import org.elbetor.commons.workstatus.service.work.WorkType;

enum GenericWorkType implements WorkType {
    GENERIC_WORK
}
