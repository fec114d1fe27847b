/*
 * Models a poller as a plain business resource that other resources point to through
 * ResourceWithPoller; it never inherits status.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;

public class PollerResource extends ResourceBusiness {

    public PollerResource(long id) {
        super(id, Resource.POLLER);
    }

    @Override public boolean hasInheritedStatus() {
        return false;
    }
}
