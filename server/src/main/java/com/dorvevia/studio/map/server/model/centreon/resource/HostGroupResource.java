/*
 * Groups hosts and computes the group's worst status from its host children only; children that
 * are not HostResource instances are ignored. Status is marked as inherited. It also holds a
 * separate collection of virtual host group ids, which starts empty and can be replaced as a
 * whole.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.HostStatus;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;
import com.dorvevia.studio.map.server.model.v2.Status;

import java.util.Collection;
import java.util.HashSet;

public class HostGroupResource extends ResourceBusiness {

    private Collection<Long> virtualHostGroupId = new HashSet<>();

    public HostGroupResource(long id) {
        super(id, Resource.HOST_GROUP);
    }

    /**
     * Folds Status.worstBetween over each host child's getWorstStatus and stops as soon as
     * CRITICAL is reached, because nothing can be worse.
     */
    public Status getWorstStatus() {
        if (children == null || children.isEmpty()) {
            // An absent or empty child collection gives the host NA, whereas children that are all
            // non-hosts give the service NA seed.
            return HostStatus.NA;
        }
        Status worstStatus = ServiceStatus.NA;
        for (IResource resource : children) {
            if (resource instanceof HostResource) {
                worstStatus = Status.worstBetween(worstStatus, ((HostResource)resource).getWorstStatus());
                if (worstStatus == ServiceStatus.CRITICAL) {
                    return worstStatus;
                }
            }
        }
        return worstStatus;
    }

    public Collection<Long> getVirtualHostGroupId() {
        return virtualHostGroupId;
    }

    @Override
    public boolean hasInheritedStatus() {
        return true;
    }

    /**
     * Stores the given collection reference itself; the shown code makes no copy.
     */
    public void setVirtualHostGroupId(Collection<Long> virtualHostGroupId) {
        this.virtualHostGroupId = virtualHostGroupId;
    }

}
