/*
 * Snapshot of a host group: id, name, description, position and worst status. Its hosts are
 * attached after construction. It is built from the builder or from a host-group resource; the
 * latter falls back to GeoCoordinate.NULL_OBJECT when "geoCoords" is absent or invalid. Groups
 * sort by id.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostGroupResource;
import com.dorvevia.studio.map.server.model.context.FilteredResourceDelegate;

import java.util.ArrayList;
import java.util.Collection;

import lombok.Builder;
import lombok.Getter;
import lombok.extern.log4j.Log4j2;

@Getter
@Log4j2
public class HostGroup implements Comparable<HostGroup> {

    private final long id;
    private final String name;
    private final String description;
    /**
     * Starts empty in both constructors; only addHost adds to it.
     */
    private final Collection<Host> hosts = new ArrayList<>();
    private GeoCoordinate geoCoordinate;
    private final Status worstStatus;

    @Builder
    public HostGroup(long id, String name, String description, GeoCoordinate geoCoordinate, Status worstStatus) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.geoCoordinate = geoCoordinate;
        this.worstStatus = worstStatus;
    }

    public HostGroup(IResource resource) {
        // Rejects any resource that is not of the host-group type before reading its properties.
        if (!Resource.HOST_GROUP.isMatchingId(resource.getType())) {
            throw new IllegalArgumentException("Cannot construct a HostGroup based on a resource of type " + resource.getType());
        }
        this.id = resource.getId();
        this.name = resource.getProperties().get("name");
        this.description = resource.getProperties().get("description");
        String coords = resource.getProperties().get("geoCoords");
        try {
            // A null, malformed or out-of-range value is logged at debug level and replaced by
            // NULL_OBJECT instead of failing construction.
            this.geoCoordinate = coords == null ? GeoCoordinate.NULL_OBJECT : new GeoCoordinate(coords);
        } catch (IllegalArgumentException iae) {
            log.debug("Incorrect Geo coordinates for Host Group {} : {}", id, coords);
            this.geoCoordinate = GeoCoordinate.NULL_OBJECT;
        }
        // The resource must be a FilteredResourceDelegate wrapping a HostGroupResource, or the
        // casts throw ClassCastException.
        FilteredResourceDelegate wrapper = (FilteredResourceDelegate) resource;
        IResource legacyResource = wrapper.getResource();
        HostGroupResource legacyHost = (HostGroupResource) legacyResource;
        this.worstStatus = legacyHost.getWorstStatus();
    }

    /**
     * Does not check for duplicates, so adding the same host twice lists it twice.
     */
    public void addHost(Host host) {
        hosts.add(host);
    }

    @Override
    public int compareTo(HostGroup o) {
        return Long.compare(this.id, o.id);
    }
}
