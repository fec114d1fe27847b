/*
 * Counts how many services of a service group are in each status, using a map seeded with a zero
 * for every status and raised by one per call.
 */
package com.dorvevia.studio.map.server.model.v2.statistics;

import com.dorvevia.studio.map.server.model.v2.ServiceStatus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contains summary of services statuses for a given service group.
 *
 */
public class ServiceGroupOverview {

    private final Map<ServiceStatus, Integer> serviceStatusToCounter;

    public ServiceGroupOverview() {
        serviceStatusToCounter = new LinkedHashMap<>();
        for (final ServiceStatus serviceStatus : ServiceStatus.values()) {
            serviceStatusToCounter.put(serviceStatus, 0);
        }
    }

    public Map<ServiceStatus, Integer> getServiceOverview() {
        return serviceStatusToCounter;
    }

    public void incrementCounterFor(final ServiceStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("null ServiceStatus is not allowed.");
        }
        // Without the null check above, get(null) would yield null, and the unboxing for ++ would
        // fail with a less clear NullPointerException.
        Integer currentStatusCount = serviceStatusToCounter.get(status);
        serviceStatusToCounter.put(status, ++currentStatusCount);
    }
}
