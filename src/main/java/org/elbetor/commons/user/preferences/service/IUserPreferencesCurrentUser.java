package org.elbetor.commons.user.preferences.service;

import es.ralranor.auth.User;

/**
 * Servicio que devuelve el usuario que se encarga de las preferencias.
 */
public interface IUserPreferencesCurrentUser {
	/**
	 * DataBaseUserPreferencePersistImpl calls this on every operation and uses the returned user's
	 * login as the user id.
	 */
	User get();
}
