/*
 * Checks which work the progress panel shows for its type: a running work if there is one, else
 * the last completed one, else the last added one. Statuses are written straight into the
 * in-memory cache status service. The panel's Ajax timer is then fired so it reads them again. The
 * three stages depend on their order, because each stage's stores must happen before the next
 * tick.
 */
package org.elbetor.commons.web.widgets;

import es.ralranor.repository.impl.cache.CacheWrapperManager;
import es.ralranor.service.ServiceException;
import org.apache.wicket.util.tester.WicketTester;
import org.elbetor.commons.web.TestPage;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO.Status;
import org.elbetor.commons.workstatus.service.dto.assembler.WorkStatusDTOAssembler;
import org.elbetor.commons.workstatus.service.impl.CacheWorkStatusServiceImpl;
import org.elbetor.commons.workstatus.service.work.WorkType;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ProgressInfoPanelTest {

    /**
     * The panel's model watches W.IMPORT, while store writes the type as the string "IMPORT", so
     * the assertions pass only if both name the same work type.
     */
    enum W implements WorkType { IMPORT }

    private WorkStatusService service;

    /**
     * Builds a new record on each call and stores it, so every call adds one more IMPORT work with
     * the given status, info and exception.
     */
    private void store(Status status, String info, Throwable e) {
        WorkStatusDTO dto = new WorkStatusDTO("IMPORT", info);
        dto.setStatus(status);
        dto.setException(e);
        service.store(dto);
    }

    @Test
    public void showsRunningElseCompletedElseLastAddedWork() {
        AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(CacheWrapperManager.class,
                WorkStatusDTOAssembler.class, CacheWorkStatusServiceImpl.class);
        service = ctx.getBean(WorkStatusService.class);
        store(Status.WORK_SUBMITTED, "uno", null);
        WicketTester t = TestPage.tester(ctx);
        TestPage page = new TestPage("<div wicket:id='p'></div>");
        page.add(new ProgressInfoPanel("p", new WorkStatusModel(W.IMPORT, service)) {});
        t.startPage(page);
        t.assertLabel("p:progressInfo", "Enviado: uno");

        // The failure nests a ServiceException with key importacion.error and argument f.xml
        // inside a RuntimeException; the panel is expected to reach it through the cause and show
        // the error message checked below.
        store(Status.WORK_COMPLETED, "dos", new RuntimeException(new ServiceException("importacion.error", null, "f.xml")));
        // "tres" is now the last added work, yet the label must show "dos", so a completed work
        // outranks one that was only submitted.
        store(Status.WORK_SUBMITTED, "tres", null);
        // Stored changes reach the page only on this tick of the panel's timer behaviors, which
        // must also send the label back in the Ajax response.
        t.executeAllTimerBehaviors(page);
        t.assertLabel("p:progressInfo", "Terminado: dos");
        t.assertComponentOnAjaxResponse("p:progressInfo");
        t.assertErrorMessages(new String[] { "Fallo al importar f.xml" });

        // A started work outranks the completed "dos".
        store(Status.WORK_STARTED, "cuatro", null);
        t.executeAllTimerBehaviors(page);
        t.assertLabel("p:progressInfo", "En curso: cuatro");
    }
}
