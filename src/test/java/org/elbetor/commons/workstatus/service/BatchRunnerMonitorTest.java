/*
 * Checks that the monitor counts batch begin and end events and publishes one end-all event only
 * when every begun batch has ended. A listener registered on the context collects the end-all
 * events. The same proxy serves as the source of both batches, so the monitor is expected to count
 * events rather than tell batches apart.
 */
package org.elbetor.commons.workstatus.service;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.elbetor.commons.workstatus.service.event.*;
import org.junit.Test;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class BatchRunnerMonitorTest {

    @Test
    public void endAllIsPublishedWhenTheLastBatchEnds() {
        AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
        List<BatchProcessEndAllEvent> endAll = new ArrayList<>();
        // Collects every end-all event published on this context.
        ctx.addApplicationListener((ApplicationListener<BatchProcessEndAllEvent>) endAll::add);
        ctx.register(BatchRunnerMonitor.class);
        ctx.refresh();
        BatchRunnerMonitor monitor = ctx.getBean(BatchRunnerMonitor.class);
        // Placeholder listener whose calls all return null; it only serves as the events' source.
        WorkInProgressListener batch = (WorkInProgressListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WorkInProgressListener.class}, (p, m, a) -> null);
        ctx.publishEvent(new BatchProcessBeginEvent(batch));
        ctx.publishEvent(new BatchProcessBeginEvent(batch));
        // One of two begun batches has ended, so there is no end-all yet and a batch is still in
        // progress.
        ctx.publishEvent(new BatchProcessEndEvent(batch));
        assertThat(endAll, empty());
        assertThat(monitor.isBatchProcessInProgress(), is(true));
        // The count falls to zero here, giving exactly one end-all event.
        ctx.publishEvent(new BatchProcessEndEvent(batch));
        assertThat(endAll, hasSize(1));
        assertThat(monitor.isBatchProcessInProgress(), is(false));
    }
}
