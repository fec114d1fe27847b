/*
 * Models a view as a plain business resource with the business-activity-group type; its status is
 * never inherited from children.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;

/**
 * Represents a view coming from Centreon configuration
 */
public class BusinessViewResource extends ResourceBusiness {


    public BusinessViewResource(long id) {
        super(id, Resource.BUSINESS_ACTIVITY_GROUP);
    }
    @Override
    public boolean hasInheritedStatus() {
        return false;
    }
}
