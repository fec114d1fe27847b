/*
 * Adds downtimes, metrics and extended string properties to the resource status contract, and
 * holds a shared default status for the case with no resource.
 */
package com.dorvevia.studio.map.server.model.map.status;

import com.dorvevia.studio.map.server.model.map.status.impl.DefaultNaStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.impl.Downtime;
import com.dorvevia.studio.map.server.model.map.status.metric.impl.Metric;

import java.util.Collection;
import java.util.Map;

public interface IStatusOwn extends IStatusResourceBase {
    /**
     * State type codes are held as short, while getStateType returns int.
     */
    public static short STATE_TYPE_SOFT = 0;
    public static short STATE_TYPE_HARD = 1;

    IStatusOwn DEFAULT_NO_RESOURCE_STATUS = new DefaultNaStatusOwn();

    Collection<Downtime> getDowntimes();

    Map<String, String> getExtendedProperties();

    Collection<Metric> getMetrics();

    void addDowntime(Downtime downtime);
}
