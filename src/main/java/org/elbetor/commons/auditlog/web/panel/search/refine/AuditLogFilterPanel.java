/*
 * Builds the date-range filter form for the audit log list and turns a search into navigation to a
 * results page. The form is backed by its own AuditLogFilterPanelForm, filled once from the
 * incoming query definition, so editing the fields does not change the caller's query. Search
 * copies both dates into a new AuditLogQueryDef and asks Director which page handles
 * SEARCH_AUDIT_LOG. Clean replaces the form object with an empty one. The form field must be
 * assigned before the helper methods run, because they add their components to it.
 */
package org.elbetor.commons.auditlog.web.panel.search.refine;

import es.ralranor.web.wicket.components.DateTextField;
import es.ralranor.web.wicket.components.panel.MessageLevelFeedbackPanels;

import java.util.Date;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxFallbackButton;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.SimpleFormComponentLabel;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.elbetor.commons.auditlog.web.action.AuditLogAction;
import org.elbetor.commons.auditlog.web.action.request.AuditLogPageRequest;
import org.elbetor.commons.auditlog.web.action.request.AuditLogQueryDef;
import org.elbetor.commons.web.wicket.director.ResponsePageRef;
import org.elbetor.commons.web.wicket.director.impl.Director;

/**
 * Muestra el panel que contiene todos los filtros para el listado de auditorías.
 * 
 */
public class AuditLogFilterPanel extends Panel {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by the helper methods, which add their fields and buttons to this form.
	 */
	private final Form<AuditLogFilterPanelForm> form;

	/**
	 * Crea el panel que contiene todos los filtros para el listado de auditorías.
	 * 
	 * @param id
	 *            wicket:id del panel
	 */
	public AuditLogFilterPanel(final String id, final IModel<AuditLogQueryDef> model) {
		super(id, model);
		
		final AuditLogQueryDef terms = model.getObject();
		
		// Valores por defecto para el form de este panel
		AuditLogFilterPanelForm filterModel = new AuditLogFilterPanelForm();
		// Pre-fills the form with the current query's dates, so a results page shows the range
		// that produced it.
		filterModel.setDateFrom(terms.getFromDate());
		filterModel.setDateTo(terms.getToDate());		
		final IModel<AuditLogFilterPanelForm> formModel = new CompoundPropertyModel<AuditLogFilterPanelForm>(filterModel);

		form = new Form<AuditLogFilterPanelForm>("addFilterTermsForm", formModel);
		// The feedback panel is created first, because the search button's error handler repaints
		// it on Ajax requests.
		final MessageLevelFeedbackPanels filterFeedbackPanel = createFeedBackPanelAndAddToFilterPanel();
		createRequestDateFilterAndAddToFilterForm();
		createSearchButtonAndAddToFilterForm(filterFeedbackPanel);
		createCleanButtonAndAddToFilterForm(form);

		add(form);

	}

	private void createSearchButtonAndAddToFilterForm(final MessageLevelFeedbackPanels filterFeedbackPanel) {
		final Button searchButton = new AjaxFallbackButton("searchButton", form) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				// Runs only after the form has validated and pushed the converted dates into its
				// model object.
				searchButtonOnSubmit(form);
			}

			@Override
			protected void onError(final AjaxRequestTarget target, final Form<?> form) {
				// Sin Ajax el target es nulo y la página se repinta entera
				if (target != null) {
					// On error, only the feedback panel is repainted, so validation messages such
					// as an unparsable date appear.
					target.addComponent(filterFeedbackPanel);
				}
			}
		};

		searchButton.setVisible(true);
		// Placeholder tags let Ajax find and replace the button even while it is hidden.
		searchButton.setOutputMarkupPlaceholderTag(true);
		form.add(searchButton);
	}

	private void createCleanButtonAndAddToFilterForm(final Form<AuditLogFilterPanelForm> filterFormToAddCleanButton) {
		final Button cleanButton = new AjaxFallbackButton("cleanButton", filterFormToAddCleanButton) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				// Both date fields become empty on the next render, because the form now holds a
				// new blank object.
				setFilterFormModelObjectToDefaultValues(filterFormToAddCleanButton);
				if (target != null) {
					// Repaints the whole form over Ajax so the cleared fields show. Without Ajax
					// the whole page is rendered again.
					target.addComponent(form);
				}
			}
		};

		cleanButton.setVisible(true);
		cleanButton.setOutputMarkupPlaceholderTag(true);
		// Skips validation and model updates, so clearing works even when a date field holds
		// invalid text.
		cleanButton.setDefaultFormProcessing(false);
		filterFormToAddCleanButton.add(cleanButton);
	}

	private void setFilterFormModelObjectToDefaultValues(final Form<AuditLogFilterPanelForm> filterForm) {

		final AuditLogFilterPanelForm newFilterFormModelObject = new AuditLogFilterPanelForm();
		filterForm.setModelObject(newFilterFormModelObject);
	}

	protected void searchButtonOnSubmit(final Form<?> form) {
		// The cast holds because the form was created with an AuditLogFilterPanelForm model.
		final AuditLogFilterPanelForm filterForm = (AuditLogFilterPanelForm) form.getModelObject();
		AuditLogQueryDef auditLogQueryDef = new AuditLogQueryDef()
				.withFromDate(filterForm.getDateFrom())
				.withToDate(filterForm.getDateTo());
		final AuditLogPageRequest searchRequest = new AuditLogPageRequest(auditLogQueryDef);
		// Director maps the action and request to a page class and parameters. The results come
		// from that page, not from this panel.
		final ResponsePageRef pageRef = Director.get().getResponsePageClassAndSettings(
				AuditLogAction.SEARCH_AUDIT_LOG, searchRequest);
		setResponsePage(pageRef.getResponsePageClass(), pageRef.getResponseParameters());
	}

	private void createRequestDateFilterAndAddToFilterForm() {
		form.add(new Label("dateLabel", getString("AuditLog.FilterPanel.Date")));

		// Fecha inicial
		final FormComponent<Date> fromDateField = new DateTextField("dateFrom");
		// The ids dateFrom and dateTo bind through the compound model to the form object's
		// properties. The explicit Date type makes Wicket convert the entered text and report a
		// conversion error when it fails.
		fromDateField.setType(Date.class);
		fromDateField.setOutputMarkupPlaceholderTag(true);
		// The label text is shown by SimpleFormComponentLabel and used in validation messages
		// about this field.
		fromDateField.setLabel(new Model<String>(getString("AuditLog.FilterPanel.Date.From")));
		form.add(fromDateField);
		form.add(new SimpleFormComponentLabel("dateFromLabel", fromDateField));

		// Fecha final
		final FormComponent<Date> toDateField = new DateTextField("dateTo");
		toDateField.setType(Date.class);
		toDateField.setOutputMarkupPlaceholderTag(true);
		toDateField.setLabel(new Model<String>(getString("AuditLog.FilterPanel.Date.To")));
		form.add(toDateField);
		form.add(new SimpleFormComponentLabel("dateToLabel", toDateField));
	}

	private MessageLevelFeedbackPanels createFeedBackPanelAndAddToFilterPanel() {
		final MessageLevelFeedbackPanels filterFeedbackPanel = new MessageLevelFeedbackPanels("filterFeedBack");
		// A markup id is required so onError can add this panel to the Ajax target.
		filterFeedbackPanel.setOutputMarkupId(true);
		filterFeedbackPanel.setOutputMarkupPlaceholderTag(true);
		add(filterFeedbackPanel);
		return filterFeedbackPanel;
	}

}
