/*
 * A panel that shows the progress text of background work of one type and refreshes it once a
 * second over Ajax. The initial text comes from the WorkStatusModel passed in. Each timer tick
 * reloads the status from the injected WorkStatusService and rewrites the shared string model
 * shown by the label. When the work has completed with an exception, an error message is added to
 * the panel and the updateFeedbackPanel hook runs.
 */
package org.elbetor.commons.web.widgets;

import es.ralranor.service.ServiceException;
import es.ralranor.utils.Exceptions;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.AjaxSelfUpdatingTimerBehavior;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.util.time.Duration;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.WorkStatusDTO;
import org.elbetor.commons.workstatus.service.work.WorkType;

public class ProgressInfoPanel extends Panel {

    private static final long serialVersionUID = 1L;

    @SpringBean
    private WorkStatusService workStatusService;

    protected ProgressInfoPanel(String id, WorkStatusModel workStatusModel) {
        super(id);

        initializeProgressPanel(workStatusModel);
    }

    private void initializeProgressPanel(WorkStatusModel workStatusModel) {
        // Holds the label's current text; the timer behavior writes into this model on every tick.
        final Model<String> infoModel = Model.of(getWorkInfo(workStatusModel));
        final ProgressInfo progressInfo = new ProgressInfo("progressInfo", infoModel.getObject());
        progressInfo.setOutputMarkupId(true);
        // The label must output its markup id, or Ajax cannot re-render it on each tick.
        progressInfo.add(newSelfUpdatingBehavior(workStatusModel.getWorkType(), infoModel, progressInfo, workStatusService, this));
        add(progressInfo);
    }

    private String getWorkInfo(WorkStatusModel workStatus) {
        String info = "";
        WorkStatusDTO workStatusDTO = workStatus.getObject();
        if (workStatusDTO != null && workStatusDTO.getInfo() != null) {
            // For a status named X this looks up the resource key "workStatus.X" and appends ": "
            // plus the info text. If there is no status or no info, the text stays empty.
            info = getString("workStatus." + workStatusDTO.getStatus().name()) + ": " + workStatusDTO.getInfo();
        }
        return info;
    }

    private AjaxSelfUpdatingTimerBehavior newSelfUpdatingBehavior(final Enum<? extends WorkType> workType,
            final Model<String> infoModel, final ProgressInfo progressInfo, final WorkStatusService workStatusService, final ProgressInfoPanel progressInfoPanel) {
        return new AjaxSelfUpdatingTimerBehavior(Duration.seconds(1)) {

            private static final long serialVersionUID = 1L;

            private WorkStatusModel work;

            @Override
            protected void onPostProcessTarget(AjaxRequestTarget target) {
                // A fresh model on each tick means the status is loaded anew from the service
                // instead of reusing a cached value.
                work = new WorkStatusModel(workType, workStatusService);
                WorkStatusDTO workStatusDTO = work.getObject();
                if (workStatusDTO != null) {
                    infoModel.setObject(getWorkInfo(work));
                    // Replaces the label's initial fixed-text model, so later renders read
                    // infoModel.
                    progressInfo.setDefaultModel(infoModel);
                    progressInfo.modelChanged();
                    target.addComponent(progressInfo);
                    if (workStatusDTO.getStatus().equals(WorkStatusDTO.Status.WORK_COMPLETED)
                            && workStatusDTO.getException() != null) {
                        populateErrorMessage(workStatusDTO);
                        updateFeedbackPanel(target);
                    }
                }
            }

            private void populateErrorMessage(WorkStatusDTO workStatusDTO) {
                // Unwraps nested exceptions so a ServiceException that was wrapped is still
                // recognised.
                Throwable exception = Exceptions.getRootCause(workStatusDTO.getException());
                if (exception instanceof ServiceException) {
                    ServiceException e = (ServiceException) exception;
                    // The exception's resource key is resolved against this panel, with its
                    // parameters substituted and its own message used as the default text.
                    ProgressInfoPanel.this.error(new StringResourceModel(e.getResourceKey(), progressInfoPanel, null,
                            e.getParameters(), e.getMessage()).getString());
                } else {
                    ProgressInfoPanel.this.error(exception);
                }
            }
        };
    }

    /**
     * Empty by default. Subclasses override it to add their feedback component to the Ajax target
     * after an error has been recorded.
     */
    protected void updateFeedbackPanel(AjaxRequestTarget target) {
    }
}
