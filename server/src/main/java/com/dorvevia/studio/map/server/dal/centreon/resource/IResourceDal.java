/*
 * Declares the contract for one resource type T: load all of them as a map with Long keys, and
 * apply ACL updates to a map of the same shape.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.model.centreon.IResource;

import java.util.Map;

public interface IResourceDal<T extends IResource> {
    Map<Long, T> getMap() throws RepositoryException;
    void updateAcl(Map<Long, T> resourceMap) throws RepositoryException;
}
