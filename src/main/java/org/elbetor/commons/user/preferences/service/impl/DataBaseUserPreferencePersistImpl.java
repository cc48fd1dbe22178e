/*
 * Loads, saves and deletes the current user's preferences by pairing the user's login with a
 * preference id and delegating to the repository. Transactions are read-only by default. Save and
 * delete open a writable transaction and assert that it is active before using the repository.
 * Both build a fresh entity, and the repository swaps in any stored row for the same pair.
 */
package org.elbetor.commons.user.preferences.service.impl;

import es.ralranor.auth.User;
import es.ralranor.service.utils.TransactionManagement;

import java.util.List;

import org.elbetor.commons.user.preferences.domain.UserPreference;
import org.elbetor.commons.user.preferences.repository.IUserPreferenceRepository;
import org.elbetor.commons.user.preferences.service.IUserPreferencesCurrentUser;
import org.elbetor.commons.user.preferences.service.IUserPreferencesPersist;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Utiliza la base de datos para almacenar las preferencias de
 * los usuarios.
 */

@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
public class DataBaseUserPreferencePersistImpl implements
		IUserPreferencesPersist {

	private final IUserPreferenceRepository preferencesRepository;
	private final IUserPreferencesCurrentUser currentUser;

	public DataBaseUserPreferencePersistImpl(IUserPreferenceRepository preferencesRepository,
						IUserPreferencesCurrentUser currentUser) {
		this.preferencesRepository = preferencesRepository;
		this.currentUser = currentUser;
	}
	
	@Override
	public String loadPref(String preference, String defaultValue) {
		// Only the first match is used; an empty result, such as for an empty preference id,
		// returns defaultValue.
		List<UserPreference> foundPreferences = preferencesRepository
				.findByUserAndPreference(currentUser().getLogin(), preference);

		if (foundPreferences != null && !foundPreferences.isEmpty()) {
			return foundPreferences.get(0).getPreferenceValue();
		}
		return defaultValue;
	}
	
	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public void savePref(String preference, String value) {
		// Throws unless a transaction is active, so the repository's lookup and persist run within
		// it.
		TransactionManagement.assertTransactionIsActive();
		UserPreference newUserPreference = new UserPreference();

		newUserPreference.setPreferenceId(preference);
		newUserPreference.setPreferenceValue(value);
		newUserPreference.setUserId(currentUser().getLogin());
		preferencesRepository.persist(newUserPreference);
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public void deletePref(String preference) {
		TransactionManagement.assertTransactionIsActive();
		// Only the ids are set; the repository replaces this with the stored entity for the pair
		// when one exists.
		UserPreference userPreferenceToDelete = new UserPreference();

		userPreferenceToDelete.setPreferenceId(preference);
		userPreferenceToDelete.setUserId(currentUser().getLogin());
		preferencesRepository.delete(userPreferenceToDelete);		
	}
	
	/**
	 * Asks the provider on every call, so each operation uses whichever user is current at that
	 * moment.
	 */
	private User currentUser() {
		return currentUser.get();
	}
}
