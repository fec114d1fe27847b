/*
 * Counts how many hosts and services of a host group are in each status. One counter per enum
 * constant is kept in two maps; callers fill them through the increment methods and read them back
 * through the getters.
 */
package com.dorvevia.studio.map.server.model.v2.statistics;

import com.dorvevia.studio.map.server.model.v2.HostStatus;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contains summary of hosts and services statuses for a given host groups.
 *
 */
public class HostGroupOverview {

    private final Map<HostStatus, Integer> hostStatusToCounter = new LinkedHashMap<>();
    private final Map<ServiceStatus, Integer> serviceStatusToCounter;

    /**
     * Every constant starts at zero in values() order, so the maps always list all statuses, even
     * unseen ones. Because of this, get never returns null for a non-null key during an increment.
     */
    public HostGroupOverview() {
        for (final HostStatus hostStatus : HostStatus.values()) {
            hostStatusToCounter.put(hostStatus, 0);
        }
        serviceStatusToCounter = new LinkedHashMap<>();
        for (final ServiceStatus serviceStatus : ServiceStatus.values()) {
            serviceStatusToCounter.put(serviceStatus, 0);
        }
    }

    /**
     * Returns the live map, so increments made later show through it.
     */
    public Map<HostStatus, Integer> getHostOverview() {
        return hostStatusToCounter;
    }

    public Map<ServiceStatus, Integer> getServiceOverview() {
        return serviceStatusToCounter;
    }

    public void incrementCounterFor(final HostStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("null HostStatus is not allowed.");
        }
        Integer currentStatusCount = hostStatusToCounter.get(status);
        hostStatusToCounter.put(status, ++currentStatusCount);
    }

    public void incrementCounterFor(final ServiceStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("null ServiceStatus is not allowed.");
        }
        Integer currentStatusCount = serviceStatusToCounter.get(status);
        serviceStatusToCounter.put(status, ++currentStatusCount);
    }

}
