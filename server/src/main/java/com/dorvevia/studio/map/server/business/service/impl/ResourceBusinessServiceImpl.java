/*
 * Serves lists of monitoring resources of each kind, limited to what the session user's ACL groups
 * allow. Every public getter fixes a resource type and delegates to getFilteredResources. That
 * method chooses between fetching the given IDs or every resource of the type, and always passes
 * the user's ACL groups to the filtered global repository. Only the meta-service getter turns a
 * missing entity into an empty list.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.context.GlobalResourceRepoFiltered;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Collection;
import java.util.Collections;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Business service implementation for resource retrieval.
 */
public class ResourceBusinessServiceImpl extends ATransactionalComponent implements ResourceBusinessService {

    /**
     * Global resource repository that filters results by ACL groups; every lookup in this class
     * goes through it.
     */
    @Autowired
    private GlobalResourceRepoFiltered globalResourceRepoFiltered;

    @Override
    public Collection<IResource> getBusinessActivityList(StudioSession session, Collection<Long> ids)
            throws RepositoryException {
        return getFilteredResources(Resource.BUSINESS_ACTIVITY, session, ids);
    }

    @Override
    public Collection<IResource> getBusinessViewList(StudioSession session, Collection<Long> ids)
            throws RepositoryException {
        // Business views are stored as business activity groups, so this getter uses that type and
        // not a separate view type.
        return getFilteredResources(Resource.BUSINESS_ACTIVITY_GROUP, session, ids);
    }

    @Override
    public Collection<IResource> getHostGroupList(StudioSession session, Collection<Long> ids)
            throws RepositoryException {
        return getFilteredResources(Resource.HOST_GROUP, session, ids);
    }

    @Override
    public Collection<IResource> getHostList(StudioSession session, Collection<Long> ids)
            throws RepositoryException {
        return getFilteredResources(Resource.HOST, session, ids);
    }

    @Override
    public Collection<IResource> getMetaServiceList(StudioSession session, Collection<Long> ids)
            throws RepositoryException {
        // Only meta services treat EntityNotFoundException as "no results"; for every other type
        // that exception propagates to the caller.
        try {
            return getFilteredResources(Resource.META_SERVICE, session, ids);
        } catch (EntityNotFoundException e) {
            // Returns an immutable empty list, so callers must not add to the result.
            return Collections.emptyList();
        }
    }

    @Override
    public Collection<IResource> getPollerList(StudioSession session, Collection<Long> ids)
            throws RepositoryException {
        return getFilteredResources(Resource.POLLER, session, ids);
    }

    @Override
    public Collection<IResource> getServiceGroupList(StudioSession session, Collection<Long> ids)
            throws RepositoryException {
        return getFilteredResources(Resource.SERVICE_GROUP, session, ids);
    }

    @Override
    public Collection<IResource> getServiceList(StudioSession session, Collection<Long> ids)
            throws RepositoryException {
        return getFilteredResources(Resource.SERVICE, session, ids);
    }

    /**
     * Get filtered resources collection, which means resources the user is granted to see.
     *
     * @param type              resource type.
     * @param session           studio session.
     * @param ids               collection of resource ids, all resources if null or empty.
     * @return collection of filtered resources.
     * @throws RepositoryException if an error occurred.
     */
    private Collection<IResource> getFilteredResources(Resource type, StudioSession session, Collection<Long> ids)
            throws RepositoryException {
        // A non-empty ID collection restricts the lookup to those IDs; null and empty both mean
        // every resource of the type.
        if (ids != null && !ids.isEmpty()) {
            // session.getUser() must not be null, because its ACL groups are dereferenced in both
            // branches.
            return globalResourceRepoFiltered.getListById(type, ids, session.getUser().getAclGroups());
        }
        return globalResourceRepoFiltered.getList(type, session.getUser().getAclGroups());
    }
}
