/*
 * Stands in for a business resource that has not been matched to synchronized data yet. It keeps
 * any type given to it, but it never inherits status, is never enabled and is never visible.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;

import java.util.Collection;

/**
 * Resource that represents a "business" resource that is not yet synchronized
 * with Centreon data.
 */
public class DesynchronizedResource extends ResourceBusiness {

    public DesynchronizedResource(long id, Resource type) {
        super(id, type);
    }

    @Override
    public boolean hasInheritedStatus() {
        return false;
    }

    @Override
    public boolean isAllowed(Collection<AclGroup> aclGroups) {
        // Rejects every ACL group, including id 0, which the base isAllowed treats as a wildcard.
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
