/*
 * Stores user preferences through criteria queries on userId and preferenceId. persist and delete
 * first look up the stored row for that user and preference pair. Saving a pair that already
 * exists therefore updates its value instead of adding a second row, and a delete acts on the
 * loaded entity. The paged and count queries drop the user filter when the user id is empty.
 */
package org.elbetor.commons.user.preferences.repository.impl.hibernate;

import es.ralranor.repository.impl.BaseRepositorySpringImpl;
import es.ralranor.utils.Strings;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.elbetor.commons.user.preferences.domain.UserPreference;
import org.elbetor.commons.user.preferences.repository.IUserPreferenceRepository;

public class UserPreferenceRepositoryImpl extends BaseRepositorySpringImpl<UserPreference>
		implements IUserPreferenceRepository {

	@Override
	public void persist(UserPreference transientInstance) {
		super.persist(setEntityIdToPreferenceIfExists(transientInstance));
	}
	
	/**
	 * Returns the instance unchanged when it has no preferenceId or no row matches. Otherwise it
	 * copies the value onto the first stored match and returns that match. For example, saving
	 * ("u1","theme","dark") over a stored "light" row yields the stored entity, now holding
	 * "dark".
	 */
	private UserPreference setEntityIdToPreferenceIfExists(UserPreference transientInstance) {
		if (transientInstance.getPreferenceId() == null){
			return transientInstance;
		}
		List<UserPreference> foundPreferenceList = findByUserAndPreference(transientInstance.getUserId(), transientInstance.getPreferenceId());
		if (foundPreferenceList != null && foundPreferenceList.size() > 0){
			UserPreference auxPreference = foundPreferenceList.get(0);
			auxPreference.setPreferenceValue(transientInstance.getPreferenceValue());
			return auxPreference;
		}
		return transientInstance;
	}
	
	@Override
	public void delete(UserPreference persistentInstance) {
		super.delete(setEntityIdToPreferenceIfExists(persistentInstance));
	}
	
	public List<UserPreference> findByUserAndPreference(String userId,
			String preferenceId) {
		DetachedCriteria criteria = prepareCriteria();
		// Both ids must be non-empty; otherwise no query runs and an empty list is returned.
		if (!Strings.isEmpty(userId) && !Strings.isEmpty(preferenceId)) {
			criteria.add(Restrictions.eq("userId", userId));
			criteria.add(Restrictions.eq("preferenceId",
					preferenceId));
			return findByCriteria(criteria);
		}
		return new ArrayList<UserPreference>();
	}

	@Override
	public List<UserPreference> findByUser(String userId, int firstResult,
			int maxResults) {
		DetachedCriteria criteria = prepareCriteria();
		// With an empty user id, the page covers every user's preferences.
		if (!Strings.isEmpty(userId)) {
			criteria.add(Restrictions.eq("userId", userId));
		}
		return findByCriteria(criteria, firstResult, maxResults);
	}

	@Override
	public int countByUser(String userId) {
		DetachedCriteria criteria = prepareCriteria();
		if (!Strings.isEmpty(userId)) {
			criteria.add(Restrictions.eq("userId", userId));
		}
		return countByCriteria(criteria);
	}

	@Override
	public Class<UserPreference> getPersistedClass() {
		return UserPreference.class;
	}

	@Override
	public String getDefaultOrderBy() {
		return "preferenceId";
	}

}
