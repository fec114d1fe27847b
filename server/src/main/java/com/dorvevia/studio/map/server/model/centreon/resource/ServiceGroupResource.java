/*
 * Models a service group as a plain business resource whose status is marked as inherited; it adds
 * no behaviour of its own.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;

public class ServiceGroupResource extends ResourceBusiness {

    public ServiceGroupResource(long id) {
        super(id, Resource.SERVICE_GROUP);
    }

    @Override
    public boolean hasInheritedStatus() {
        return true;
    }

}
