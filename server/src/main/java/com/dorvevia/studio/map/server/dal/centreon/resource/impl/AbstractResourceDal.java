/*
 * Base for data-access components that load one kind of resource into an id-keyed map and then
 * attach ACL groups to each resource. Subclasses supply the loading in doGetMap and the
 * group-to-resource association in getAclGroupsResourcesAssociation. getMap and updateAcl wrap
 * them with logging, timing and error handling. updateAcl reads the ACL group repository from
 * repoRegister, so that repository has to be filled before groups can be attached to resources.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.IResourceDal;
import com.dorvevia.studio.map.server.dal.mapper.CentreonResourceMapper;
import com.dorvevia.studio.map.server.dal.mapper.StorageResourceMapper;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.utils.CollectionsUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public abstract class AbstractResourceDal<R extends IResource, T> extends AComponent implements IResourceDal<R> {

    @Autowired
    protected RepositoryRegistery repoRegister;

    @Autowired
    protected CentreonResourceMapper centreonResourceMapper;

    @Autowired
    protected StorageResourceMapper centreonStorageResourceMapper;

    /**
     * Read from the property resource.load.existing.only, and true when that property is not set.
     */
    @Value("${resource.load.existing.only:true}")
    protected boolean loadOnlyExistingResources;

    /**
     * False when the property is not set; a subclass that honours it loads only entities in the
     * active state.
     */
    @Value("${resource.load.enabled.only:false}")
    protected boolean loadEnabledOnly;

    /**
     * Final so every subclass gets the same timing and fallback: a RepositoryException from
     * doGetMap is logged and becomes an empty, unmodifiable map, while unchecked exceptions still
     * reach the caller.
     */
    @Override
    public final Map<Long, R> getMap() {
        try {
            logger.trace("Loading DAL resources for {}", this.getClass().getSimpleName());
            long startTime = System.currentTimeMillis();
            Map<Long, R> map = doGetMap();
            logger.trace("Loaded {} DAL resources for {} in {} ms", map.size(), this.getClass().getSimpleName(),
                         System.currentTimeMillis() - startTime);
            return map;
        } catch (RepositoryException excep) {
            logger.error( "Error loading " + this.getClass().getSimpleName() + " : ", excep );
        }
        return Collections.emptyMap();
    }

    protected abstract Map<Long, R> doGetMap() throws RepositoryException;

    /**
     * Resource ids returned by the subclass that have no entry in hashResources are skipped, and a
     * resource that belongs to no group is left as it was rather than cleared.
     */
    @Override
    public void updateAcl(final Map<Long, R> hashResources) throws RepositoryException {
        logger.trace("Updating ACL of {}", this.getClass().getSimpleName());

        IModelRepository<AclGroup> aclRepository = repoRegister.getRepository( Resource.ACL_GROUP );

        // The subclass is asked only about the ids in hashResources and answers group id to
        // resource ids; for example {5: {10, 11}} becomes {10: {5}, 11: {5}} once reversed.
        Map<Long, Set<Long>> aclGroupsToResources = getAclGroupsResourcesAssociation(hashResources.keySet());
        // Get the association of resources with groups of ACL between them.
        Map<Long, Set<Long>> resourcesToAclGroups = CollectionsUtils.reverseMap(aclGroupsToResources);
        // Each resource is set up with its groups of ACL dedicated for it.
        for (var entry : resourcesToAclGroups.entrySet()) {
            Long resourceId = entry.getKey();
            try {
                R resource = hashResources.get(resourceId);
                if (resource != null) {
                    Set<Long> aclGroupsId = entry.getValue();

                    logger.trace("Adding to resource of id " + resource.getId() + " Acl Groups of id " + aclGroupsId);

                    resource.setAclGroup( aclRepository.getListById( aclGroupsId ) );
                }
            }
            catch (RepositoryException excep) {
                // A failed group lookup only skips this resource, and the loop carries on with the
                // others.
                logger.debug("[ACL] Service not found: serviceId=" + resourceId);
            }
        }
        logger.trace("Updated ACL of {}", this.getClass().getSimpleName());
    }

    protected abstract Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds)
            throws RepositoryException;

}
