/*
 * Builds, for a set of ACL group ids, a map from each group id to the ids of the resources that
 * group may see. getAclGroupResourceAssociation first puts an empty set for every requested group,
 * then hands the map to the subclass hook getAcl, which fills it in place, and returns that same
 * map. The static helpers are shared by the subclasses: one grants everything to group 0, one
 * grants to every group already in the map, and one gets or creates a group's set. Because the
 * helper that grants to all groups only sees keys that already exist, subclasses must be aware of
 * call order.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.dal.centreon.IAclDal;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>Abstract class that helps to fill data of ACL Resources</p>
 */
public abstract class AbstractAclResourceDal extends AComponent implements IAclDal {

    /**
     * <p>Adds all resources to the Admin ACL Group</p>
     *
     * @param hash {@link Map} where to store data
     * @param resourceIds All {@link Long} identifiers of resources to store
     */
    protected static final void addAllResourcesToAclGroupAdmin(
        final Map<Long, Set<Long>> hash,
        final Collection<Long> resourceIds
    ) {
        // Put in cache ACL Group for ADMIN
        final var ids = getOrCreateListFromHash(hash, 0L);
        // Key 0 is created if it was not requested, so the returned map always holds group 0 with
        // every given resource id; duplicate ids collapse in the set.
        ids.addAll(resourceIds);
    }

    /**
     * <p>Adds all resources to all ACL Groups</p>
     *
     * @param hash {@link Map} where to store data
     * @param resourceIds All {@link Long} identifiers of resources to store
     */
    protected static final void addAllResourcesToAllAclGroup(
        final Map<Long, Set<Long>> hash,
        final Collection<Long> resourceIds
    ) {
        // Only keys present at call time receive the ids, so a group created later by
        // getOrCreateListFromHash gets nothing from this call; an empty map makes this a no-op.
        for (final Set<Long> list : hash.values()) {
            list.addAll(resourceIds);
        }
    }

    /**
     * <p>Gets or creates a {@link Set} of {@link Long} identifiers from a {@link Map}</p>
     *
     * @param hash {@link Map} that contains {@link Set} values
     * @param aclGroupId {@link Long} ACL Group identifier
     * @return A {@link Set} retrieved from or put in the {@link Map}
     */
    protected static final Set<Long> getOrCreateListFromHash(final Map<Long, Set<Long>> hash, final long aclGroupId) {
        // Returns the live set stored in the map, so adding to the result updates the map
        // directly.
        return hash.computeIfAbsent(aclGroupId, k -> new HashSet<>());
    }

    /**
     * @see IAclDal#getAclGroupResourceAssociation(Collection, Collection) 
     */
    @Override
    public Map<Long, Set<Long>> getAclGroupResourceAssociation(final Collection<Long> aclGroupIds,
                                                               final Collection<Long> resourceIds
    ) {
        // Init cache for ACL association
        final var aclGroupIdToResourceIds = new HashMap<Long, Set<Long>>(aclGroupIds.size());
        // Unboxes each id, so a null element throws NullPointerException; duplicate ids collapse
        // to one key, and seeding keeps requested groups present even if they end with no
        // resources.
        for (final long aclGroupId : aclGroupIds) {
            aclGroupIdToResourceIds.put(aclGroupId, new HashSet<>());
        }

        // Fill cache with ACL data
        getAcl(aclGroupIdToResourceIds, resourceIds);
        // The map can hold more keys than were requested, such as 0 or groups found in the fetched
        // data.
        return aclGroupIdToResourceIds;
    }

    /**
     * <p>Gets ACL {@link Map} that will be filled by this DAL object</p>
     *
     * @param aclGroupIdToResourceIds {@link Map} of ACL Group {@link Long} identifiers to {@link Set} of resource
     *        {@link Long} identifiers
     * @param resourceIds All {@link Long} identifiers of resources to store
     */
    protected abstract void getAcl(
        final Map<Long, Set<Long>> aclGroupIdToResourceIds,
        final Collection<Long> resourceIds
    );
}
