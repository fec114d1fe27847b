package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Collection;

/**
 * The business service used to manage business elements of maps, excluding
 * Gates. Relations are considered as elements in this service.
 */
public interface ElementBusinessService {

	/**
	 * Adds the elements received in parameter.
	 * 
	 * @param context
	 * @param mapId
	 * @param elementsInput
	 *            : The list of element input
	 * @return Collection of ElementWithContext with id created
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<ElementWithContext> addElements(StudioSession context,
			String mapId, Collection<ElementInput> elementsInput)
			throws RepositoryException, ContextException, ACLException;

	/**
	 * Updates the elements received in parameter.
	 * 
	 * @param context
	 * @param mapId
	 * @param elementsInput
	 *            : The list of input elements to update.
	 * @return Collection of ElementWithContext created
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<ElementWithContext> updateElements(StudioSession context,
			String mapId, Collection<ElementInput> elementsInput)
			throws RepositoryException, ContextException, ACLException;

	/**
	 * Removes the elements received in parameter.
	 * 
	 * @param context
	 * @param mapId
	 * @param idsToRemove
	 *            : The list of identifiers of elements to delete.
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<Long> removeElements(StudioSession context, String mapId,
			Collection<Long> idsToRemove) throws RepositoryException,
			ContextException, ACLException;

	/**
	 * Adds the relations received in parameter.
	 * 
	 * @param context
	 * @param mapId
	 * @param elementRelationsInput
	 * @return Collection of ElementRelationWithContext with id created
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<ElementRelationWithContext> addElementRelations(
			StudioSession context, String mapId,
			Collection<ElementRelationInput> elementRelationsInput)
			throws RepositoryException, ContextException, ACLException;

	/**
	 * Updates the relations received in parameter.
	 * 
	 * @param context
	 * @param mapId
	 * @param elementRelationsInput
	 *            : The list of input element relation to update.
	 * @return Collection of ElementRelationWithContext
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<ElementRelationWithContext> updateElementRelations(
			StudioSession context, String mapId,
			Collection<ElementRelationInput> elementRelationsInput)
			throws RepositoryException, ContextException, ACLException;

	/**
	 * Removes the relations received in parameter.
	 * 
	 * @param context
	 * @param mapId
	 * @param idsToRemove
	 *            : The list of identifiers of relations to delete.
	 * @return List of relation to remove.
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<Long> removeElementRelations(StudioSession context,
			String mapId, Collection<Long> idsToRemove)
			throws RepositoryException, ContextException, ACLException;

	/**
	 * Retrieves the list of elements that have an
	 * identifier included in the collection received in parameter.
	 * 
	 * @param context
	 * @param mapId
	 * @param elementIds : The list of identifiers of elements to retrieve.
	 * @return List of element to retrieve
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<ElementWithContext> getElementsByIds(StudioSession context,
			String mapId, Collection<Long> elementIds)
			throws RepositoryException, ContextException, ACLException;

	/**
	 * Retrieves the list of relations that have an
	 * identifier included in the collection received in parameter.
	 * 
	 * @param context
	 * @param mapId
	 * @param elementRelationIds
	 *            : The list of identifiers of relations to retrieve.
	 * @return List of element relation to get
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<ElementRelationWithContext> getElementRelations(
			StudioSession context, String mapId,
			Collection<Long> elementRelationIds) throws RepositoryException,
			ContextException, ACLException;

	/**
	 * Retrieves the list of elements of the same type (represented by a number).
	 * 
	 * @param context
	 * @param mapUid
	 * @param elementType
	 *            : (representing an action, service, host...)
	 * @param restrictToMapUid
	 *            : indicates whether to remain in the current map's context
	 *            during the search.
	 * @return The list of elements that belong to this map was type elementType
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<ElementWithContext> getElementsByTypeInContext(
			StudioSession context, String mapUid, Integer elementType,
			boolean restrictToMapUid) throws RepositoryException,
			ContextException, ACLException;

	/**
	 * This method allows to retrieve the element in the database depending on its
	 * type. As of now, it is only used in the context of deleting elements from
	 * Centreon.
	 * 
	 * @param studioSession
	 * @param mapUid
	 * @param objectIds
	 * @param isByLong
	 *            : If it is true, the identifiers in the collection are long
	 *            numbers. Otherwise, they are strings.
	 * @return The list of elements with given type
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<ElementWithContext> getElementsByType(
			StudioSession studioSession, String mapUid,
			Collection<Integer> objectIds, boolean isByLong)
			throws RepositoryException, ContextException, ACLException;
}
