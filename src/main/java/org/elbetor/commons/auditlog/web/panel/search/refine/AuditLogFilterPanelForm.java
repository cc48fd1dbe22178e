/*
 * Holds the date range chosen in the audit log filter panel; both ends start null and are set
 * through the setters when the form is filled.
 */
package org.elbetor.commons.auditlog.web.panel.search.refine;

import java.io.Serializable;
import java.util.Date;

/**
 * Modelo del formulario del panel de filtrado de auditorías: rango de fechas.
 * 
 */
public class AuditLogFilterPanelForm implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing in this class requires dateFrom to come before dateTo or either end to be set.
	 */
	private Date dateFrom;

	private Date dateTo;

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(final Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(final Date dateTo) {
		this.dateTo = dateTo;
	}

	@Override
	public String toString() {
		return "AuditLogFilterPanelForm [dateFrom=" + dateFrom + ", dateTo=" + dateTo + "]";
	}

}
