package org.elbetor.commons.user.preferences.repository;

import es.ralranor.repository.IEntityRepository;

import java.util.List;

import org.elbetor.commons.user.preferences.domain.UserPreference;

/**
 * The userId used by these queries is the user's login. In the Hibernate implementation, an empty
 * userId or preferenceId gives an empty list, never null.
 */
public interface IUserPreferenceRepository extends IEntityRepository<UserPreference>{

	/**
	 * Busca y devuelve una referencia al objetos persistente para un login de
	 * usuario
	 * 
	 * @param userId
	 * @param preferenceId
	 * @return
	 */
	public List<UserPreference> findByUserAndPreference(String userId,
			String preferenceId);
	
	/**
	 * Se obtiene una lista de UserPreferences que coinciden con el id de usuario proporcionado
	 */
	List<UserPreference> findByUser(String userId, int firstResult, int maxResults);
	
	/**
	 * Cuenta las preferencias de un usuario
	 */
	int countByUser(String userId);

}
