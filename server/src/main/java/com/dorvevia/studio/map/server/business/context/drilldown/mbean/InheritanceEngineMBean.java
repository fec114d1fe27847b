/*
 * Publishes inheritance-engine statistics as JMX metrics through Spring's managed-resource export.
 * The three counters are public static AtomicLongs, so any code in the process can update them
 * while this bean only reads them on each JMX poll. The drill-down queue size is not stored here:
 * it is read live from the injected DrillDownListener every time the metric is queried.
 */
package com.dorvevia.studio.map.server.business.context.drilldown.mbean;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.drilldown.DrillDownListener;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jmx.export.annotation.ManagedMetric;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "com.dorvevia.studio.map:type=engine,name=statistics",
    description = "Inheritance Engine statistics")
public class InheritanceEngineMBean extends AComponent {

    /**
     * Static, so every instance of this bean reports the same shared value.
     */
    public static final AtomicLong cutBackComputation = new AtomicLong(0);

    public static final AtomicLong recursiveComputation = new AtomicLong(0);

    public static final AtomicLong minimalComputation = new AtomicLong(0);

    @Autowired
    private DrillDownListener drillDownListener;

    @ManagedMetric
    public Long getCutbackcomputation() {
        return cutBackComputation.longValue();
    }

    @ManagedMetric
    public int getDrilldownCandidatesQueue() {
        // Reads the listener's current queue size on each poll; no value is cached.
        return drillDownListener.getDrilldownCandidatesQueueSize();
    }

    @ManagedMetric
    public Long getMinimalcomputation() {
        return minimalComputation.longValue();
    }

    @ManagedMetric
    public Long getRecursivecomputation() {
        return recursiveComputation.longValue();
    }
}
