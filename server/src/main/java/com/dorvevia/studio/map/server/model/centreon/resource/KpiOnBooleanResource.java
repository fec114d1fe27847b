/*
 * Models a boolean KPI as a poller-bound resource with its own id and no target; its poller stays
 * null unless it is set, and it never inherits status.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;

/**
 * Represents a BooleanKpi coming from centreon configuration.
 * <p>
 * Models wrapping a resource must not be used to compute KPI value. They are
 * used to provide informations (like shape tooltip), and to register some data
 * resources.
 */
public class KpiOnBooleanResource extends ResourceWithPoller {



    public KpiOnBooleanResource(long id) {
        super(id, Resource.BOOLEAN_KPI);
    }

    @Override
    public boolean hasInheritedStatus() {
        return false;
    }
}
