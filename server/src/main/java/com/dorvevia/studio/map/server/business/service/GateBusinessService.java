package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.business.service.exception.CannotDeleteGateException;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Collection;
import java.util.List;

/**
 * The service used to manage Gates.
 */
public interface GateBusinessService {

	/**
	 * Retrieves all the elements and parents of a Gate, if one exists.
	 * 
	 * @param context
	 * @param gateId
	 * @return JSon export of Gate
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	String retrieveGate(StudioSession context, Long gateId)
			throws RepositoryException, ContextException, ACLException;

	/**
	 * Opens a Gate, if it exists, and starts a Gate session.
	 * 
	 * @param context
	 * @param gateId
	 * @return the Gate was opened in JSon
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	String openGate(StudioSession context, Long gateId)
			throws RepositoryException, ContextException, ACLException;

	/**
	 * Closes a Gate if it is open, and destroys the session if it is empty.
	 * 
	 * @param context
	 * @param mapId
	 * @param saveInDB
	 *            : whether the modifications should be saved in the database or
	 *            not.
	 * @throws ContextException
	 */
	public void closeGate(StudioSession context, String mapId, boolean saveInDB) throws ContextException;

	/**
	 * Closes a Gate if it is open and doesn't save its modifications in the
	 * database.
	 * 
	 * @param context
	 * @param gateId
	 * @throws ContextException
	 */
	void forceCloseGate(StudioSession context, Long gateId)
			throws ContextException;

	/**
	 * Adds the Gates received in parameter.
	 * 
	 * @param context
	 * @param elementsInput
	 * @return new Gates's ID
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<ElementWithContext> addGates(StudioSession context,
			Collection<ElementInput> elementsInput)
			throws RepositoryException, ContextException, ACLException;

	/**
	 * Removes the Gates that have an identifier included in the collection
	 * received in parameter.
	 * 
	 * @param context
	 * @param idsToRemove
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws CannotDeleteGateException
	 * @throws ACLException
	 */
	void deleteGates(StudioSession context, List<Long> idsToRemove)
			throws RepositoryException, ContextException, CannotDeleteGateException, ACLException;
}
