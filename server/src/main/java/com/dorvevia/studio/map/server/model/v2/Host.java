/*
 * Flattens a monitored host into a read-only snapshot. The data comes either from the builder or
 * from a generic host resource. Resource construction reads its name, description and "geoCoords"
 * properties, its own status record and its started downtimes, then its worst status from the
 * wrapped host resource. Services start empty and are attached afterwards through addService.
 * Hosts sort by id.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;
import com.dorvevia.studio.map.server.model.context.FilteredResourceDelegate;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.util.DateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import lombok.Builder;
import lombok.Getter;
import lombok.extern.log4j.Log4j2;

@Getter
@Log4j2
public class Host implements Comparable<Host> {

    private final long id;
    private final String name;
    private final String alias;
    private final HostStatus status;
    private final String output;
    private GeoCoordinate geoCoordinate;
    private final Date lastStateCheck;
    private final Date lastStateChange;
    private final Acknowledgement acknowledgement;
    private final Collection<Downtime> activeDowntimes;
    /**
     * Filled only by addService after construction; neither constructor touches it.
     */
    private final Collection<Service> services = new ArrayList<>();
    private final Status worstStatus;

    /**
     * Stores every argument as given, without null defaults. activeDowntimes may therefore be null
     * here, unlike in the resource constructor.
     */
    @Builder
    public Host(
            long id,
            String name,
            String alias,
            HostStatus status,
            String output,
            GeoCoordinate geoCoordinate,
            Date lastStateCheck,
            Date lastStateChange,
            Acknowledgement acknowledgement,
            Collection<Downtime> activeDowntimes,
            Status worstStatus) {
        this.id = id;
        this.name = name;
        this.alias = alias;
        this.status = status;
        this.output = output;
        this.geoCoordinate = geoCoordinate;
        this.lastStateCheck = lastStateCheck;
        this.lastStateChange = lastStateChange;
        this.acknowledgement = acknowledgement;
        this.activeDowntimes = activeDowntimes;
        this.worstStatus = worstStatus;
    }

    public Host(IResource resource) {
        // Only host-typed resources are accepted; any other type fails before any field is read.
        if (!Resource.HOST.isMatchingId(resource.getType())) {
            throw new IllegalArgumentException("Cannot construct a Host based on a resource of type " + resource.getType());
        }
        this.id = resource.getId();
        this.name = resource.getProperties().get("name");
        this.alias = resource.getProperties().get("description");
        String coords = resource.getProperties().get("geoCoords");
        try {
            // A missing or malformed "geoCoords" value never fails construction. A null value, a
            // format mismatch or an out-of-range value all end up as GeoCoordinate.NULL_OBJECT,
            // and the bad input is only logged at debug level.
            this.geoCoordinate = coords == null ? GeoCoordinate.NULL_OBJECT : new GeoCoordinate(coords);
        } catch (IllegalArgumentException iae) {
            log.debug("Incorrect Geo coordinates for Host {} : {}", id, coords);
            this.geoCoordinate = GeoCoordinate.NULL_OBJECT;
        }
        IStatusOwn ownStatus = resource.getStatusOwn();
        // HostStatus.fromId throws for a state id it does not know, which aborts construction.
        this.status = HostStatus.fromId(ownStatus.getCurrentState());
        this.output = ownStatus.getOutput();
        Date lastCheck = ownStatus.getLastCheck();
        // Null check and change dates are replaced by DateUtil.NULL_OBJECT, so getters never
        // return null for them.
        this.lastStateCheck = lastCheck != null ? lastCheck : DateUtil.NULL_OBJECT;
        final Date lastChange = ownStatus.getLastStateChange();
        this.lastStateChange = lastChange != null ? lastChange : DateUtil.NULL_OBJECT;
        // Null means not acknowledged.
        this.acknowledgement = ownStatus.isAcknowledged() ? new Acknowledgement(ownStatus) : null;
        this.activeDowntimes = new ArrayList<>();
        Collection<com.dorvevia.studio.map.server.model.map.status.impl.Downtime> legacyDowntimes = ownStatus.getDowntimes();
        legacyDowntimes.forEach(legacyDowntime -> {
            String actualStartTime = legacyDowntime.getProperties().get("actualStartTime");
            String actualEndTime = legacyDowntime.getProperties().get("actualEndTime");
            // A downtime counts as active only if it has started and has no end time. A finished
            // downtime, or one not yet started, is skipped.
            if (actualStartTime != null && actualEndTime == null) {
                activeDowntimes.add(new Downtime(legacyDowntime));
            }
        });
        // This cast requires the resource to be a FilteredResourceDelegate wrapping a
        // HostResource. Otherwise it throws ClassCastException. The worst status is read from the
        // wrapped resource, not from the wrapper.
        FilteredResourceDelegate wrapper = (FilteredResourceDelegate) resource;
        IResource legacyResource = wrapper.getResource();
        HostResource legacyHost = (HostResource) legacyResource;
        this.worstStatus = legacyHost.getWorstStatus();
    }

    public void addService(Service service) {
        services.add(service);
    }

    @Override
    public int compareTo(Host o) {
        return Long.compare(this.id, o.id);
    }
}
