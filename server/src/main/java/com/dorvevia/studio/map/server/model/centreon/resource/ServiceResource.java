/*
 * Models a service that carries its monitoring host and service ids beside its model id. It keeps
 * its own ResourceStatus, and its ordering by status rank lets HostResource sort its services and
 * read the first one as the worst.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.impl.ResourceStatus;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;
import com.dorvevia.studio.map.server.model.v2.inherited.InheritanceRule;

public class ServiceResource extends ResourceWithPoller implements Comparable<ServiceResource> {

    /**
     * Separate from the model id given to the constructor; both values are fixed at construction.
     */
    private final int centreonHostId;
    private final int centreonServiceId;

    public ServiceResource(long serviceId, int centreonHostId, int centreonServiceId) {
        super(serviceId, Resource.SERVICE);
        this.centreonHostId = centreonHostId;
        this.centreonServiceId = centreonServiceId;
    }

    /**
     * Sorts services by status rank, in reverse order.
     */
    @Override
    public int compareTo(ServiceResource other) {
        // Both statuses are converted through InheritanceRule before they are compared, and
        // reversing the comparator puts the higher rank first. Example: services ranked 1 and 3
        // sort as 3, then 1.
        return ServiceStatus.RANK_COMPARATOR.reversed()
                .compare(
                        InheritanceRule.INSTANCE.convertToServiceStatus(getStatusOwn()),
                        InheritanceRule.INSTANCE.convertToServiceStatus(other.getStatusOwn())
                );
    }

    public int getCentreonHostId() {
        return centreonHostId;
    }

    public int getCentreonServiceId() {
        return centreonServiceId;
    }

    @Override
    public boolean hasInheritedStatus() {
        return false;
    }

    @Override
    public String toString() {
        // The description is read from properties and shows as null when it is absent.
        return "[ServiceBusinessResource] description=" + getProperties().get("description") + ", hostId="
                + centreonHostId + ", serviceId=" + centreonServiceId;
    }

    @Override
    protected IStatusOwn buildStatusOwn() {
        return new ResourceStatus(this);
    }
}
