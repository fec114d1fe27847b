/*
 * Builds an immutable key performance indicator from a generic monitoring resource and rejects
 * resources of any other type. It reads parent-merged properties, the resource's own properties
 * and its own status. The source object type decides which of baId and hostId gets filled, and a
 * missing output or parent label becomes an empty string. Instances order by id.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Map;

@Getter
@AllArgsConstructor
public class KPI implements Comparable<KPI> {
    private final long id;
    private final String name;
    private final String parentLabel;
    private final ServiceStatus status;
    private final float impact;
    /**
     * Null when lastImpactWord is absent, or when no constant's stored impact equals impact
     * exactly.
     */
    private final KpiImpactWord impactWord;
    private final String output;
    private final Long hostId;
    private final KPI.Type type;
    private final Long baId;
    private final boolean isAcknowledged;
    private final boolean isInDowntime;

    public KPI(IResource resource) {
        if (!Resource.KPI.isMatchingId(resource.getType())) {
            throw new IllegalArgumentException("Cannot construct a Key Performance Indicator based on a resource of type " + resource.getType());
        }
        this.id = resource.getId();
        Map<String, String> allProperties = resource.getProperties().toHashWithParent();
        this.name = allProperties.get( "name");
        String parentLabelProperty = allProperties.get("parentLabel");
        this.parentLabel = parentLabelProperty != null ? parentLabelProperty : "";
        IStatusOwn status = resource.getStatusOwn();
        this.status = ServiceStatus.fromId(status.getCurrentState());
        String lastImpact = status.getExtendedProperties().get("lastImpact");
        this.impact = lastImpact != null ? Float.parseFloat(lastImpact) : -1;
        String lastImpactWord = status.getExtendedProperties().get("lastImpactWord");
        // The lastImpactWord string only decides whether the lookup runs; the word itself comes
        // from the numeric impact, which is -1 when lastImpact is missing.
        this.impactWord = lastImpactWord != null ? KpiImpactWord.fromImpact(impact) : null;
        // A missing or non-numeric kpi_source_object_type throws NumberFormatException, and an id
        // that matches no type throws from Type.fromId.
        int type = Integer.parseInt(resource.getProperties().get("kpi_source_object_type"));
        this.type = Type.fromId(type);
        String sourceIdStr = resource.getProperties().get("kpi_source_object_id");
        Long resourceId = null != sourceIdStr ? Long.parseLong(sourceIdStr) : null;
        // With source id 42, a business activity or boolean rule KPI gets baId 42, and a regular
        // service KPI gets what StudioId.unmergeHost returns for 42. A meta-service KPI leaves
        // both null.
        this.baId = (Type.BUSINESS_ACTIVITY == this.type || Type.BOOLEAN_RULE == this.type) && null != sourceIdStr ? resourceId : null;
        this.hostId = (Type.REGULAR_SERVICE == this.type) && null != sourceIdStr ? (long) StudioId.unmergeHost(resourceId) : null;
        this.output = status.getOutput() != null ? status.getOutput() : "";
        this.isAcknowledged = status.isAcknowledged();
        // parseBoolean gives false when inDowntime is absent or holds anything other than true,
        // ignoring case.
        this.isInDowntime = Boolean.parseBoolean(status.getExtendedProperties().get("inDowntime"));
    }

    @Override
    public int compareTo(KPI other) {
        return Long.compare(this.id, other.id);
    }

    @AllArgsConstructor
    public enum Type {
        REGULAR_SERVICE(Resource.SERVICE.id),
        META_SERVICE(Resource.META_SERVICE.id),
        BUSINESS_ACTIVITY(Resource.BUSINESS_ACTIVITY.id),
        BOOLEAN_RULE(Resource.BOOLEAN_KPI.id);

        int id;

        /**
         * Throws for an id that matches no constant instead of returning null.
         */
        static Type fromId(int id) {
            for (Type existing : Type.values()) {
                if (existing.id == id) {
                    return existing;
                }
            }
            throw new IllegalArgumentException("Illegal KPI Type id supplied : " + id);
        }
    }
}
