/*
 * Table column for audit log rows that shows the operation type's description instead of a raw
 * property value. The constructor passes the header model, sort property and property expression
 * straight to PropertyColumn, so sorting still uses them. populateItem does not use the property
 * expression; it reads the type from the row's DTO and renders that type's description in a plain
 * label.
 */
package org.elbetor.commons.auditlog.web.column;

import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.elbetor.commons.auditlog.service.dto.AuditLogDTO;

/**
 * Propiedad de la columna para los tipos de operación.
 * 
 */
public class OperationTypePropertyColumn extends PropertyColumn<AuditLogDTO>{
	
	private static final long serialVersionUID = 1L;

	public OperationTypePropertyColumn(final IModel<String> displayModel, final String sortProperty,
			final String propertyExpression) {
		super(displayModel, sortProperty, propertyExpression);
	}

	/**
	 * @see org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn#populateItem(org.apache.wicket.markup.repeater.Item, java.lang.String, org.apache.wicket.model.IModel)
	 */
	@Override
	public void populateItem(final Item<ICellPopulator<AuditLogDTO>> item, final String componentId,
			final IModel<AuditLogDTO> model) {
		
		final AuditLogDTO auditLog = model.getObject();

		// A row whose type is null throws a NullPointerException here while the table renders.
		final String value = auditLog.getType().getDescription();

		// The label gets the cell's component id, so it takes the place the column reserved for
		// this cell.
		final Label typeLabel = new Label(componentId, value);

		item.add(typeLabel);

	}

}
