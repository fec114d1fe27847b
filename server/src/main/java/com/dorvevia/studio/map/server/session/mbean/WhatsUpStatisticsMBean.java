/*
 * Publishes four WhatsUp counters as JMX metrics: a total event count and separate counts for the
 * create, update and remove event types.
 */
package com.dorvevia.studio.map.server.session.mbean;

import com.dorvevia.studio.map.server.AComponent;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.jmx.export.annotation.ManagedMetric;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "com.dorvevia.studio.map:type=whatsup,name=statistics", description = "WhatsUp statistics")
public class WhatsUpStatisticsMBean extends AComponent
{

    /**
     * The counters are static, so every instance of this bean reads the same values; AtomicLong
     * lets any thread read them without locking.
     */
    private final static AtomicLong eventCounter = new AtomicLong();

    private final static AtomicLong eventTypeCreate = new AtomicLong();

    private final static AtomicLong eventTypeUpdate = new AtomicLong();

    private final static AtomicLong eventTypeRemove = new AtomicLong();

    /**
     * Each getter returns the counter's value at the moment of the call.
     */
    @ManagedMetric
    public Long getEventCount()
    {
        return eventCounter.longValue();
    }

    @ManagedMetric
    public Long getEventTypeCreate()
    {
        return eventTypeCreate.longValue();
    }

    @ManagedMetric
    public Long getEventTypeRemove()
    {
        return eventTypeRemove.longValue();
    }

    @ManagedMetric
    public Long getEventTypeUpdate()
    {
        return eventTypeUpdate.longValue();
    }
}
