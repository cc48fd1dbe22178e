package org.elbetor.commons.auditlog.difference;

import java.io.Serializable;

/**
 * Diferencia del valor de una propiedad entre el estado anterior y el nuevo de una entidad. Un valor nulo indica que
 * la propiedad no tenía (o no tiene) valor.
 */
public class PropertyDifference implements Serializable {

	/**
	 * Fields are final and hold values already turned into text by the resolver. A null value
	 * means the property had, or has, no value.
	 */
	private static final long serialVersionUID = -1829204715520396042L;

	private final String propertyName;
	private final String oldValue;
	private final String newValue;

	public PropertyDifference(String propertyName, String oldValue, String newValue) {
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getOldValue() {
		return oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	@Override
	public String toString() {
		return "PropertyDifference [propertyName=" + propertyName + ", oldValue=" + oldValue + ", newValue=" + newValue + "]";
	}
}
