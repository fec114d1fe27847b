package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;
import com.dorvevia.studio.map.server.session.StudioSession;

/**
 * The service used to manage scopes.
 */
public interface ScopeBusinessService {

	/**
	 * Returns the default scope associated with a scope type.
	 * 
	 * @param type
	 * @param scopeId
	 * @return the default scope
	 * @throws RepositoryException
	 */
	IScopeBusiness getScope(int type, long scopeId) throws RepositoryException;

	/**
	 * Updates a scope with the information received as a parameter.
	 * 
	 * @param context
	 * @param scope
	 * @throws RepositoryException
	 */
	void updateScope(StudioSession context, IScopeBusiness scope)
			throws RepositoryException;
}
