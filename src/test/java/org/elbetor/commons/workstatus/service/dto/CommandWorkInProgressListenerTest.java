/*
 * Dispatches two commands through the CQRS dispatcher, each with a listener that stores its work
 * status, then reads back what the status service kept. The good command checks its own status
 * while running and again afterwards. The bad command throws, and must still end stored as
 * completed with its exception. Each command has its own type, so the two records do not mix.
 */
package org.elbetor.commons.workstatus.service.dto;

import static org.elbetor.commons.workstatus.service.dto.WorkStatusDTO.Status.*;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.util.ArrayList;
import java.util.List;

import org.elbetor.commons.cqrs.bus.CommandDispatcher;
import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.workstatus.listener.WorkListenerFactory;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CommandWorkInProgressListenerTest {

    enum Cmd implements CommandType { GOOD, BAD }

    @Test
    public void dispatchedCommandStatusesAreStored() {
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(
                "org/elbetor/commons/workstatus/workstatus-db.xml", "org/elbetor/commons/cqrs/cqrs-context.xml");
        WorkStatusService svc = ctx.getBean(WorkStatusService.class);
        WorkListenerFactory factory = ctx.getBean(WorkListenerFactory.class);
        CommandDispatcher dispatcher = ctx.getBean(CommandDispatcher.class);
        List<Object> seen = new ArrayList<>();
        // The command itself reads its stored status, so seen holds the status seen during
        // execution.
        dispatcher.dispatchNoTransactional(() -> seen.add(svc.findLastAddedWorkByType("GOOD").getStatus()),
                new CommandWorkInProgressListener(svc, factory.newInstance(Cmd.GOOD)), Cmd.GOOD);
        assertThat(seen, contains(WORK_STARTED));
        assertThat(svc.findLastAddedWorkByType("GOOD").getStatus(), is(WORK_COMPLETED));

        // The test expects this dispatch not to throw, even though the command does; the failure
        // is expected on the stored record instead.
        dispatcher.dispatchNoTransactional(() -> { throw new IllegalStateException("bad"); },
                new CommandWorkInProgressListener(svc, factory.newInstance(Cmd.BAD)), Cmd.BAD);
        WorkStatusDTO bad = svc.findLastAddedWorkByType("BAD");
        // A failure still ends WORK_COMPLETED, and the stored exception keeps the message "bad".
        assertThat(bad.getStatus(), is(WORK_COMPLETED));
        assertThat(bad.getException().getMessage(), is("bad"));
    }
}
