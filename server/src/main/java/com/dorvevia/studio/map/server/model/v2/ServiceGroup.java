/*
 * Holds a service group read from a generic resource, together with the services attached to it
 * afterwards through addService. Instances order by id.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import lombok.Builder;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

import java.util.ArrayList;
import java.util.Collection;

@Getter
@RequiredArgsConstructor
@Builder
public class ServiceGroup implements Comparable<ServiceGroup> {
    private final long id;
    private final String name;
    private final String description;
    /**
     * Starts empty on every construction path and is not a constructor parameter. The getter
     * returns this same mutable list, so callers see later additions.
     */
    private final Collection<Service> services = new ArrayList<>();


    public ServiceGroup(IResource resource) {
        if (!Resource.SERVICE_GROUP.isMatchingId(resource.getType())) {
            throw new IllegalArgumentException("Cannot construct a ServiceGroup based on a resource of type " + resource.getType());
        }
        this.id = resource.getId();
        this.name = resource.getProperties().get( "name");
        this.description = resource.getProperties().get( "description");
    }

    /**
     * There is no duplicate check, so adding the same service twice stores it twice.
     */
    public void addService(Service service) {
        services.add(service);
    }

    @Override
    public int compareTo(ServiceGroup o) {
        return Long.compare(this.id, o.id);
    }


}
