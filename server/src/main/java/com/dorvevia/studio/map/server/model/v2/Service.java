/*
 * Builds a service snapshot from a generic resource, splitting its merged id into host and service
 * ids through StudioId and taking the host name from the parent label. Its own status supplies the
 * output, the state, an optional acknowledgement and the currently active downtimes. A missing
 * date falls back to DateUtil.NULL_OBJECT. The builder and the all-args constructor create
 * instances without a resource. Instances order by the merged id.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.util.DateUtil;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

@Getter
@AllArgsConstructor
@Builder
public class Service implements Comparable<Service> {
    /**
     * The merged id from which serviceId and hostId are unmerged; it alone drives compareTo.
     */
    private final long id;
    private final int serviceId;
    private final String name;
    private final String output;
    private final ServiceStatus status;
    private final Date lastStateCheck;
    private final Date lastStateChange;
    private final Acknowledgement acknowledgement; // acknowledgement is null if not acknowledged
    private final Collection<Downtime> activeDowntimes;
    private final int hostId;
    private final String hostName;

    public Service(IResource resource) {
        if (!Resource.SERVICE.isMatchingId(resource.getType())) {
            throw new IllegalArgumentException("Cannot construct a Service based on a resource of type " + resource.getType());
        }
        this.id = resource.getId();
        this.serviceId = StudioId.unmergeService(id);
        this.hostId = StudioId.unmergeHost(id);
        // May be null when neither the resource nor its parent has a parentLabel.
        this.hostName = resource.getProperties().toHashWithParent().get("parentLabel");
        this.name = resource.getProperties().get( "name");
        IStatusOwn ownStatus = resource.getStatusOwn();
        this.output = ownStatus.getOutput();
        this.status = ServiceStatus.fromId(ownStatus.getCurrentState());
        this.acknowledgement = ownStatus.isAcknowledged() ? new Acknowledgement(ownStatus) : null;
        // Starts empty, so a service with no running downtime gets an empty collection rather than
        // null.
        this.activeDowntimes = new ArrayList<>();
        // Status-layer downtimes become this package's Downtime only when they pass the check
        // below; all others are dropped.
        Collection<com.dorvevia.studio.map.server.model.map.status.impl.Downtime> legacyDowntimes = ownStatus.getDowntimes();
        // a downtime is active once it has started and has not ended yet
        legacyDowntimes.forEach(legacyDowntime -> {
            String actualStartTime = legacyDowntime.getProperties().get("actualStartTime");
            String actualEndTime = legacyDowntime.getProperties().get("actualEndTime");
            if (actualStartTime != null && actualEndTime == null) {
                this.activeDowntimes.add(new Downtime(legacyDowntime));
            }
        });
        Date lastCheck = ownStatus.getLastCheck();
        this.lastStateCheck = lastCheck != null ? lastCheck : DateUtil.NULL_OBJECT;
        Date lastChange = ownStatus.getLastStateChange();
        this.lastStateChange = lastChange != null ? lastChange : DateUtil.NULL_OBJECT;
    }

    @Override
    public int compareTo(Service o) {
        return Long.compare(this.id, o.id);
    }
}
