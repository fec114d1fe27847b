/*
 * Models a KPI that mirrors another resource given at construction. It copies that resource's
 * properties and records its type and id, listens to its events, and takes its poller. On each
 * event from the target, the KPI first copies the target's downtime depth and acknowledgement into
 * its own status and then forwards the event. The target must not be null, because the constructor
 * reads it at once.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.impl.ResourceStatus;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.utils.StringUtils;

/**
 * Represents a Service or BusinessActivity KPI coming from centreon
 * configuration.
 * <p>
 * Models wrapping a resource must not be used to compute KPI value. They are
 * used to provide informations (like shape tooltip), and to register some data
 * resources.
 */
public class KpiResource extends ResourceWithPoller {

    /**
     * Property keys under which the target's type and id are stored, so that map-element rules can
     * match on what the KPI points to.
     */
    public static final String SOURCE_OBJECT_TYPE = "kpi_source_object_type";
    public static final String SOURCE_OBJECT_ID = "kpi_source_object_id";
    private final ResourceWithPoller targetResource;
    /**
     * Id of the business activity that owns this KPI; it is only stored and returned.
     */
    private final long parentBaId;

    public KpiResource(long id, ResourceWithPoller targetResource, long parentBaId) {
        super(id, Resource.KPI);
        this.targetResource = targetResource;
        // Reading the target here throws NullPointerException for a null target before any field
        // is set.
        getProperties().registerAdditionnalProperties(targetResource.getProperties());
        // we save in properties the type of the targetResource, it will be then accessible by map elements descriptors
        // to manipulate in rules.
        getProperties().put(SOURCE_OBJECT_TYPE, StringUtils.toString(targetResource.getType()));
        // Both values are stored as strings through StringUtils.toString, so rules compare text,
        // not numbers.
        getProperties().put(SOURCE_OBJECT_ID, StringUtils.toString(targetResource.getId()));
        this.parentBaId = parentBaId;
        // kpi can have children, we must forward them changes from target resource
        targetResource.getEventPropagator().registerListener(this);
    }

    @Override
    public void onChange(Event event) {
        // Copy the downtime and acknowledgement state of the target resource before forwarding the event.
        getStatusOwn().setScheduledDowntimeDepth(targetResource.getStatusOwn().getScheduledDowntimeDepth());
        // Copying both flags before super.onChange means that listeners of this KPI already see
        // the updated downtime and acknowledgement.
        getStatusOwn().setAcknowledged(targetResource.getStatusOwn().isAcknowledged());
        super.onChange(event);
    }

    public long getParentBaId() {
        return parentBaId;
    }

    @Override
    public PollerResource getPoller() {
        // Always delegates, so a poller set on the KPI itself is ignored by this getter.
        return targetResource.getPoller();
    }

    public IResource getTargetResource() {
        return targetResource;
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
