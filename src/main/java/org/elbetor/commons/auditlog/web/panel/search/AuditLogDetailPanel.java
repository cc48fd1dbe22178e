/*
 * Renders one audit event: its creation date, user, operation type, entity name and id, then one
 * row for each property difference. A CompoundPropertyModel wraps the given model, so each child's
 * id is read as a property of the event DTO. Each difference row becomes two localized texts, and
 * which wording is used depends on which of the old and new values are present.
 */
package org.elbetor.commons.auditlog.web.panel.search;

import es.ralranor.utils.Strings;

import org.apache.wicket.datetime.markup.html.basic.DateLabel;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.model.IModel;
import org.elbetor.commons.auditlog.service.dto.EventAuditLogDTO;
import org.elbetor.commons.auditlog.service.dto.EventAuditLogDifferenceDTO;
import org.elbetor.commons.auditlog.type.OperationType;
import org.elbetor.commons.web.EnumLabel;
import org.elbetor.commons.web.ResourceStringLabel;

public class AuditLogDetailPanel extends Panel {

	private static final long serialVersionUID = 1L;

	/**
	 * Panel to show a EventAuditLogDTO.
	 * 
	 * @param id String identifier of this panel
	 * @param model model with EventAuditLog value
	 */
	public AuditLogDetailPanel(final String id, final IModel<EventAuditLogDTO> model) {
		// Child ids below (creationDate, userName, type, entityName, entityId, differences) must
		// match property names of EventAuditLogDTO, because they get their values through this
		// compound model.
		super(id, new CompoundPropertyModel<EventAuditLogDTO>(model));

		// Quoted parts of the pattern are literal words, so they appear unchanged whatever the
		// locale; only day and month names follow the locale.
		add(DateLabel.forDatePattern("creationDate", "EEEE, d 'de' MMMM 'de' YYYY 'a las' HH:mm:ss.S"));
		add(new Label("userName"));
		add(new EnumLabel("type", OperationType.class, "AuditLog.OperationType"));
		add(new ResourceStringLabel("entityName", "AuditLog.EntityName"));
		add(new Label("entityId"));

		add(new ListView<EventAuditLogDifferenceDTO>("differences") {

			private static final long serialVersionUID = 1L;

			@Override
			protected void populateItem(final ListItem<EventAuditLogDifferenceDTO> item) {

				final EventAuditLogDifferenceDTO difference = item.getModelObject();

				final StringBuilder propertyNameText = new StringBuilder();
				final StringBuilder propertyValueText = new StringBuilder();
				final String oldValue = difference.getPropertyOldValue();
				final String newValue = difference.getPropertyNewValue();
				// Both values present gives a change, and only a new value gives an assignment.
				// Anything else, including both values empty, falls into the removal branch and
				// shows the old value. For example, old "a" and new "b" produce the texts
				// FieldChanged and "From 'a' To 'b'".
				if (!Strings.isEmpty(oldValue) && !Strings.isEmpty(newValue)) {
					// Cambio de valor de una propiedad
					propertyNameText.append(getString("AuditLog.Update.FieldChanged"));
					propertyValueText.append(getString("AuditLog.From")).append(" '").append(oldValue).append("' ")
							.append(getString("AuditLog.To")).append(" '").append(newValue).append("'");
				} else if (!Strings.isEmpty(newValue)) {
					// Asignación de un valor a una propiedad
					propertyNameText.append(getString("AuditLog.Update.FieldAssigned"));
					propertyValueText.append(getString("AuditLog.With")).append(" '").append(newValue).append("'");
				} else {
					// Borrado del valor de una propiedad
					propertyNameText.append(getString("AuditLog.Update.FieldRemoved"));
					propertyValueText.append(getString("AuditLog.With")).append(" '").append(oldValue).append("'");
				}
				
				// Appended after the branch, so every case ends with the quoted property name, for
				// example FieldRemoved 'status'.
				propertyNameText.append(" '").append(difference.getPropertyName()).append("'");

				final Label propertyNameLabel = new Label("propertyName", propertyNameText.toString());
				item.add(propertyNameLabel);
				final Label propertyValueLabel = new Label("propertyValue", propertyValueText.toString());
				item.add(propertyValueLabel);
			}

		});

	}

}
