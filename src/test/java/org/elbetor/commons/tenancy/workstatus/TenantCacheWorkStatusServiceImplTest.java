/*
 * Wires TenantCacheWorkStatusServiceImpl with a CacheWrapperManager, an assembler and a tenant
 * resolver that reads a field, then checks that work statuses stored under one tenant are not seen
 * under another. Both lookups, by type and for running or queued work, answer only from the
 * current tenant's entries.
 */
package org.elbetor.commons.tenancy.workstatus;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import es.ralranor.repository.impl.cache.CacheWrapperManager;

import org.elbetor.commons.tenancy.context.CurrentTenantIdentifierResolver;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO.Status;
import org.elbetor.commons.workstatus.service.dto.assembler.WorkStatusDTOAssembler;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class TenantCacheWorkStatusServiceImplTest {

    private String tenant;

    @Test
    public void eachTenantKeepsItsOwnWorkStatuses() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // The resolver reads the field on every call, so assigning the field switches the tenant.
        context.registerBean(CurrentTenantIdentifierResolver.class, () -> () -> tenant);
        context.registerBean(CacheWrapperManager.class);
        context.registerBean(WorkStatusDTOAssembler.class);
        context.registerBean(TenantCacheWorkStatusServiceImpl.class);
        context.refresh();
        WorkStatusService service = context.getBean(WorkStatusService.class);

        tenant = "a";
        service.store(status(Status.WORK_STARTED));
        tenant = "b";
        // Tenant a's started IMPORT work is not visible to tenant b.
        assertThat(service.isRunningOrQueuedWork("IMPORT"), is(false));
        service.store(status(Status.WORK_COMPLETED));
        // Tenant b sees only the completed status it stored.
        assertThat(service.findWorkByType("IMPORT"), contains(hasProperty("status", is(Status.WORK_COMPLETED))));
        tenant = "a";
        assertThat(service.findWorkByType("IMPORT"), contains(hasProperty("status", is(Status.WORK_STARTED))));
        // Back under tenant a, its WORK_STARTED status counts as running or queued.
        assertThat(service.isRunningOrQueuedWork("IMPORT"), is(true));
        context.close();
    }

    /**
     * Builds a status for the work type "IMPORT", matching the type the queries ask for.
     */
    private static WorkStatusDTO status(Status status) {
        WorkStatusDTO dto = new WorkStatusDTO("IMPORT");
        dto.setStatus(status);
        return dto;
    }
}
