/*
 * Models a host whose children are services kept in an ordered list, so that they can be ranked by
 * status. Adding, removing or re-pointing the host also sets the poller on its children, which
 * keeps every service on its host's poller. getWorstStatus depends on sortChildren having been
 * called after the latest status change, because it reads only the first child.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.impl.ResourceStatus;
import com.dorvevia.studio.map.server.model.v2.HostStatus;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;
import com.dorvevia.studio.map.server.model.v2.Status;
import com.dorvevia.studio.map.server.model.v2.inherited.InheritanceRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Do no call {@link #addParent(IResource)} please!
 */
public class HostResource extends ResourceWithPoller implements Comparable<HostResource> {

    /**
     * Is the same list object as the inherited children field once the first child is added, so
     * both names see the same elements.
     */
    List<ServiceResource> childrenList;

    public HostResource(long id) {
        super(id, Resource.HOST);
    }

    /**
     * Orders the services by ServiceResource.compareTo, which puts the highest-ranked status
     * first; it throws NullPointerException if no child has been added yet.
     */
    public void sortChildren() {
        Collections.sort(childrenList);
    }

    /**
     * Combines the host's own status with the status of the first child only, so the result is
     * correct only right after sortChildren.
     */
    public Status getWorstStatus() {
        if (childrenList == null || childrenList.isEmpty()) {
            return ServiceStatus.NA;
        }
        HostStatus status = InheritanceRule.INSTANCE.convertToHostStatus(getStatusOwn());
        ServiceStatus worstChildStatus = InheritanceRule.INSTANCE
                .convertToServiceStatus(childrenList.get(0).getStatusOwn());
        return Status.worstBetween(status, worstChildStatus);
    }

    @Override
    public int compareTo(HostResource other) {
        // Reversed rank order puts hosts with higher-ranked statuses first when a collection of
        // hosts is sorted.
        return HostStatus.RANK_COMPARATOR.reversed()
                .compare(
                        InheritanceRule.INSTANCE.convertToHostStatus(getStatusOwn()),
                        InheritanceRule.INSTANCE.convertToHostStatus(other.getStatusOwn())
                );
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addChild(IResource child) {
        // Creating the list here makes the base addChild append to this ArrayList instead of
        // creating its own HashSet.
        if (children == null) {
            childrenList = new ArrayList<>();
            children = (Collection<IResource>) (Collection) childrenList;
        }
        // An ArrayList accepts duplicates, so this check does the deduplication that a set would
        // do. The poller is then set in every case, and the child must be a ResourceWithPoller or
        // the cast throws ClassCastException.
        if (!childrenList.contains(child)) {
            super.addChild(child);
        }
        ((ResourceWithPoller) child).setPoller(poller);
    }

    @Override
    public boolean hasInheritedStatus() {
        return true;
    }

    @Override
    public void removeChild(IResource child) {
        // Clears the child's poller after it is unlinked, so a detached service never keeps its
        // old host's poller.
        super.removeChild(child);
        ((ResourceWithPoller) child).setPoller(null);
    }

    @Override
    public void setPoller(PollerResource poller) {
        // Stores the poller first and then pushes it to every current child that can hold one.
        super.setPoller(poller);
        // propagate poller to all existing children
        for (IResource res : getChildren()) {
            if (res instanceof ResourceWithPoller) {
                ((ResourceWithPoller) res).setPoller(poller);
            }
        }
    }

    @Override
    protected IStatusOwn buildStatusOwn() {
        return new ResourceStatus(this);
    }

    @Override
    public String toString() {
        return "HostResource [id=" + getId() + ", properties=" + getProperties() + "]";
    }
}
