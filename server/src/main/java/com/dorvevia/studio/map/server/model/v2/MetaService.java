/*
 * Builds an immutable meta-service snapshot from a generic resource and rejects resources of any
 * other type. Acknowledgement and downtime are read from the status map flags. A missing check or
 * change date falls back to DateUtil.NULL_OBJECT, so the two date fields are never null. Instances
 * order by id.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.definition.Flag;
import com.dorvevia.studio.map.server.model.util.DateUtil;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Date;

@Getter
@AllArgsConstructor
public class MetaService  implements Comparable<MetaService> {
    private final long id;
    private final String name;
    private final String output;
    private final ServiceStatus status;
    private final Date lastStateCheck;
    private final Date lastStateChange;
    private final boolean acknowledged;
    private final boolean inDowntime;

    public MetaService(IResource resource) {
        if (!Resource.META_SERVICE.isMatchingId(resource.getType())) {
            throw new IllegalArgumentException("Cannot construct a Meta-Service based on a resource of type " + resource.getType());
        }

        this.id = resource.getId();
        this.name = resource.getProperties().get( "name");
        IStatusOwn ownStatus = resource.getStatusOwn();
        // The output is kept as given and may be null, unlike KPI, which substitutes an empty
        // string.
        this.output = ownStatus.getOutput();
        this.status = ServiceStatus.fromId(ownStatus.getCurrentState());
        // The flag id is cast to int so that contains searches for a boxed Integer, because a
        // boxed Long is never equal to an Integer element.
        this.acknowledged = ownStatus.getStatusMapFlags().contains((int) Flag.ACKNOWLEDGED.getId());
        this.inDowntime = ownStatus.getStatusMapFlags().contains((int) Flag.DOWNTIME.getId());
        Date lastCheck = ownStatus.getLastCheck();
        this.lastStateCheck = lastCheck != null ? lastCheck : DateUtil.NULL_OBJECT;
        Date lastChange = ownStatus.getLastStateChange();
        this.lastStateChange = lastChange != null ? lastChange : DateUtil.NULL_OBJECT;
    }

    @Override
    public int compareTo(MetaService o) {
        return Long.compare(this.id, o.id);
    }

}
