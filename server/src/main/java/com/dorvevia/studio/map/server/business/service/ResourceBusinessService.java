package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Collection;

/**
 * A business service to handle the elements and the data that are resources.
 */
public interface ResourceBusinessService {

	/**
	 * Retrieves the list of resources of Poller elements that have an identifier
	 * included in the collection received in parameter.
	 * 
	 * @param context
	 * @param elementNodeIds
	 *            : The list of identifiers of Poller resources to retrieve.
	 * @return The list of Poller resources.
	 * @throws RepositoryException
	 */
	Collection<IResource> getPollerList(StudioSession context,
			Collection<Long> elementNodeIds) throws RepositoryException;

	/**
	 * Retrieves the list of resources of Host elements that have an identifier
	 * included in the collection received in parameter.
	 * 
	 * @param context
	 * @param elementNodeIds
	 *            : The list of identifiers of Host resources to retrieve.
	 * @return The list of Host Resources.
	 * @throws RepositoryException
	 */
	Collection<IResource> getHostList(StudioSession context,
			Collection<Long> elementNodeIds) throws RepositoryException;

	/**
	 * Retrieves the list of resources of HostGroup elements that have an
	 * identifier included in the collection received in parameter.
	 * 
	 * @param context
	 * @param customIds
	 *            : The list of identifiers of Host Group resources to retrieve.
	 * @return The list of Host Group resources.
	 * @throws RepositoryException
	 */
	Collection<IResource> getHostGroupList(StudioSession context,
			Collection<Long> customIds) throws RepositoryException;

	/**
	 * Retrieves the list of resources of ServiceGroup elements that have an
	 * identifier included in the collection received in parameter.
	 * 
	 * @param context
	 * @param customIds
	 *            : The list of identifiers of Service Group resources to retrieve.
	 * @return The list of Service Group resources.
	 * @throws RepositoryException
	 */
	Collection<IResource> getServiceGroupList(StudioSession context,
			Collection<Long> customIds) throws RepositoryException;

	/**
	 * Retrieves the list of resources of BusinessView elements that have an
	 * identifier included in the collection received in parameter.
	 * 
	 * @param context
	 * @param customIds
	 *            : The list of identifiers of Business View resources to
	 *            retrieve.
	 * @return The list of Business View resources.
	 * @throws RepositoryException
	 */
	Collection<IResource> getBusinessViewList(StudioSession context,
			Collection<Long> customIds) throws RepositoryException;

	/**
	 * Retrieves the list of resources of BusinessActivity elements that have an
	 * identifier included in the collection received in parameter.
	 * 
	 * @param context
	 * @param customIds
	 *            : The list of identifiers of Business Activity resources to
	 *            retrieve.
	 * @return The list of Business Activity resources.
	 * @throws RepositoryException
	 */
	Collection<IResource> getBusinessActivityList(StudioSession context,
			Collection<Long> customIds) throws RepositoryException;

	/**
	 * Retrieves the list of resources of Service elements that have an identifier
	 * included in the collection received in parameter.
	 * 
	 * @param context
	 * @param elementNodeIds
	 *            : The list of identifiers of Service resources to retrieve.
	 * @return The list of Service resources.
	 * @throws RepositoryException
	 */
	Collection<IResource> getServiceList(StudioSession context,
			Collection<Long> elementNodeIds) throws RepositoryException;

	/**
	 * Retrieves the list of resources of MetaService elements that have an
	 * identifier included in the collection received in parameter.
	 * 
	 * @param context
	 * @param customIds
	 *            : The list of identifiers of MetaService resources to retrieve.
	 * @return The list of MetaService resources.
	 * @throws RepositoryException
	 */
	Collection<IResource> getMetaServiceList(StudioSession context,
			Collection<Long> customIds) throws RepositoryException;

}
