/*
 * Lays out the audit log search body: the date filter form above a forward-paged list of audit
 * events, with each event drawn by AuditLogDetailPanel. The query definition in the model sets
 * both the filter form's initial values and the provider's date filter. The nested provider asks
 * the audit service for one chunk of events at each step. It uses a creation date as the paging
 * key and the configured rows per page as the chunk size.
 */
package org.elbetor.commons.auditlog.web.panel.search;

import es.ralranor.dgpc.opac.web.settings.OPACSettings;
import es.ralranor.web.wicket.components.repeater.stepwise.IStepwiseForwardProvider;
import es.ralranor.web.wicket.components.repeater.stepwise.StepChunk;
import es.ralranor.web.wicket.components.repeater.stepwise.StepwiseTail;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.elbetor.commons.auditlog.service.IAuditLogService;
import org.elbetor.commons.auditlog.service.dto.EventAuditLogDTO;
import org.elbetor.commons.auditlog.type.AuditLogFilter;
import org.elbetor.commons.auditlog.type.AuditLogFilterSlice;
import org.elbetor.commons.auditlog.web.action.request.AuditLogQueryDef;
import org.elbetor.commons.auditlog.web.panel.search.refine.AuditLogFilterPanel;

/**
 * Panel para pintar la tabla del listado de auditorías
 * 
 */
public class AuditLogTablePanel extends Panel {

	/**
	 * Wicket's Spring integration injects both fields. rowsPerPage from these settings sets both
	 * the service slice size and the tail's page size.
	 */
	@SpringBean
	private OPACSettings opacSettings;

	@SpringBean(name = "auditLogService")
	private IAuditLogService auditService;

	private static final long serialVersionUID = 1L;

	public AuditLogTablePanel(final String id, final IModel<AuditLogQueryDef> model) {
		super(id, model);
		
		final AuditLogQueryDef terms = model.getObject();

		// Panel de filtrado para el listado de auditorías
		final AuditLogFilterPanel auditLogPanel = new AuditLogFilterPanel("auditLogFilterPanel", model);
		add(auditLogPanel);
		
		// Queues an info feedback message from the orderInfo resource key each time the panel is
		// built.
		info(getString("orderInfo"));

		int rowsPerPage = opacSettings.getRowsPerPage();

		IStepwiseForwardProvider<Date, EventAuditLogDTO> provider = new EventAuditLogDTOStepwiseProvider(terms, auditService,
				rowsPerPage);
		// Each event item gets its own AuditLogDetailPanel, built on the item's model.
		StepwiseTail<Date, EventAuditLogDTO> result = new StepwiseTail<Date, EventAuditLogDTO>("auditLogs",
				provider, rowsPerPage) {
			@Override
			protected void populateItem(Item<EventAuditLogDTO> item, String componentId) {
				item.add(new AuditLogDetailPanel(componentId, item.getModel()));
			}

		};
		add(result);
	}

	/**
	 * Holds only its constructor arguments. Each forward call builds a new filter from terms and a
	 * new slice from the key.
	 */
	private static class EventAuditLogDTOStepwiseProvider implements
			IStepwiseForwardProvider<Date, EventAuditLogDTO> {
		private final IAuditLogService auditService;

		private final AuditLogQueryDef terms;

		private final int rowsPerPage;

		public EventAuditLogDTOStepwiseProvider(AuditLogQueryDef terms, IAuditLogService auditService, int rowsPerPage) {
			this.auditService = auditService;
			this.rowsPerPage = rowsPerPage;
			this.terms = terms;
		}

		/**
		 * Returns the epoch date, so the first request starts from a key older than any stored
		 * entry.
		 */
		@Override
		public Date getFirstKey() {
			// Devolver una fecha muy antigua para que salgan, en principio, todas las entradas
			return new Date(0);
		}

		/**
		 * Asks the service for up to rowsPerPage events matching the date range, keyed by start.
		 */
		@Override
		public StepChunk<Date, EventAuditLogDTO> forward(Date start, int count) {
			List<EventAuditLogDTO> eventAuditLogs = auditService.getEventAuditLogs(filter(terms), slice(start));

			final Iterator<EventAuditLogDTO> iterator = eventAuditLogs.iterator();
			// The next key is the earliest creation date in this chunk. An empty chunk keeps start
			// as the key.
			return new StepChunk<Date, EventAuditLogDTO>(iterator, EventAuditLogDTO.minCreationDate(
					eventAuditLogs).orElse(start));
		}

		public void detach() {
		}

		/**
		 * Wraps each event in a plain Model, which keeps the DTO itself with the component.
		 */
		@Override
		public IModel<EventAuditLogDTO> model(EventAuditLogDTO object) {
			return new Model<EventAuditLogDTO>(object);
		}

		/**
		 * Only the from and to dates of the query definition are applied to the service filter.
		 */
		private AuditLogFilter filter(AuditLogQueryDef terms) {
			return AuditLogFilter.Builder.anAuditLogFilter()
					.withFromCreationDate(terms.getFromDate())
					.withToCreationDate(terms.getToDate())
					.build();
		}

		/**
		 * The slice pairs the paging key with the chunk size taken from the settings.
		 */
		private AuditLogFilterSlice slice(Date nextKey) {
			return AuditLogFilterSlice.Builder.anAuditLogFilterSlice()
					.withNextKey(nextKey)
					.withCount(rowsPerPage)
					.build();
		}
	}

}
