package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;

/**
 * List of types suitable for the status object.
 */
public class StatusTypes extends StudioTypes {

    /**
     * Type to instantiate status objects
     */
    public static final TypeDescriptor STATUS   = new TypeDescriptor(1000, "status", "status", null, null, true);

    /**
     * Type to instantiate status metrics
     */
    public static final TypeDescriptor METRIC   = new TypeDescriptor(1100, "status.metric", "metric", null, null, true);

    /**
     * Type to instantiate object downtimes
     */
    public static final TypeDescriptor DOWNTIME = new TypeDescriptor(1200, "status.downtime", "downtime", null, null, true);
}
