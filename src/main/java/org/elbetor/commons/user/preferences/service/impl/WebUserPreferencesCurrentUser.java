/*
 * Reads the user from the current Wicket session, which must be a SessionModel; any other session
 * type makes the cast throw ClassCastException.
 */
package org.elbetor.commons.user.preferences.service.impl;

import es.ralranor.auth.User;
import es.ralranor.web.wicket.SessionModel;

import org.apache.wicket.Session;
import org.elbetor.commons.user.preferences.service.IUserPreferencesCurrentUser;

/**Devuelve el usuario de una aplicación de web */
public class WebUserPreferencesCurrentUser implements IUserPreferencesCurrentUser {

	@Override
	public User get() {
		SessionModel session = (SessionModel) Session.get();
		return session.getUser();
	}


}
