/*
 * Adds a poller reference to a business resource; subclasses can derive it from another object, as
 * hosts and KPIs do, instead of storing it.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;

/**
 * Abstract class for resources attached to a poller (host, service, etc.).
 */
public abstract class ResourceWithPoller extends ResourceBusiness implements IResource {

    /**
     * Stays null until setPoller is called; HostResource sets it on its services when they are
     * added.
     */
    protected PollerResource poller;

    protected ResourceWithPoller(long id, Resource type) {
        super(id, type);
    }

    public PollerResource getPoller() {
        return poller;
    }

    public void setPoller(PollerResource poller) {
        this.poller = poller;
    }

}
