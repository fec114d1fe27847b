/*
 * Models a business activity whose poller comes from another resource given at construction rather
 * than from its own poller field. Status is kept in its own ResourceStatus, and it never inherits
 * status from children.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.impl.ResourceStatus;

/**
 * Represents a business activity coming from centreon configuration.
 * <p>
 * Models wrapping a resource must not be used to compute KPI value. They are
 * used to provide informations (like shape tooltip), and to register some data
 * resources.
 */
public class BusinessActivityResource extends ResourceWithPoller {
    
    /**
     * May be null; every method that reads it must check for null first, as getPoller does.
     */
    private final ResourceWithPoller targetResource;
    
    public BusinessActivityResource(long id, ResourceWithPoller targetResource) {
        super(id, Resource.BUSINESS_ACTIVITY);
        this.targetResource = targetResource;
    }
    
    @Override
    public PollerResource getPoller() {
        // With no target resource the activity has no poller, so callers of getPoller must accept
        // null.
        if (targetResource != null) {
            return targetResource.getPoller();
        }
        return null;
    }
    
    @Override
    public boolean hasInheritedStatus() {
        return false;
    }
    
    @Override
    protected IStatusOwn buildStatusOwn() {
        return new ResourceStatus(this);
    }
    
}
