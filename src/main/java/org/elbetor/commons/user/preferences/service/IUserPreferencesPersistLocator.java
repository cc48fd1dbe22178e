package org.elbetor.commons.user.preferences.service;

/**
 * Obtiene un proveedor de servicios de preferencias
 */
public interface IUserPreferencesPersistLocator {

	/**
	 * Devuelve un proveedor de servicios de preferencias
	 * @return El proveedor de servicios de preferencias
	 */
	IUserPreferencesPersist getUserPreferencesPersist();

}
