/*
 * Stores one user preference as three strings, the user, the preference identifier and its value,
 * with the record id taken from the inherited base entity. The value is kept as plain text, so any
 * conversion to a typed value is left to the code that reads it.
 */
package org.elbetor.commons.user.preferences.domain;

import es.ralranor.domain.AbstractBaseEntity;

/**
 * Preferencia de un usuario: un valor guardado bajo un identificador de preferencia (persistido por Hibernate).
 */
public class UserPreference extends AbstractBaseEntity {

	private static final long serialVersionUID = 6072214093318549961L;

	private String userId;

	/**
	 * Identifier under which the value is kept; nothing in this class limits a user to one row per
	 * identifier.
	 */
	private String preferenceId;

	private String preferenceValue;

	public UserPreference() {
	}

	/**
	 * @return login del usuario
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPreferenceId() {
		return preferenceId;
	}

	public void setPreferenceId(String preferenceId) {
		this.preferenceId = preferenceId;
	}

	public String getPreferenceValue() {
		return preferenceValue;
	}

	public void setPreferenceValue(String preferenceValue) {
		this.preferenceValue = preferenceValue;
	}

	@Override
	public String toString() {
		return "UserPreference [idEntity=" + idEntity + ", userId=" + userId + ", preferenceId=" + preferenceId
				+ ", preferenceValue=" + preferenceValue + "]";
	}

}
