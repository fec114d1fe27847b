/*
 * Logs trace events when the dependency-injection container creates and destroys this single addon
 * instance. Both methods receive the event broker as an injected parameter and send the log event
 * asynchronously, so neither waits for delivery.
 */
package com.dorvevia.studio.map.client.elements.bam;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Singleton
@Creatable
public final class BAMElementsAddon {

    @PostConstruct
    public void postConstruct(final BrokerEventManager broker) {
        broker.async(LogEvent.trace(getClass(), "BAM Elements addon loaded"));
    }

    @PreDestroy
    public void preDestroy(final BrokerEventManager broker) {
        broker.async(LogEvent.trace(getClass(), "BAM Elements addon destroyed"));
    }
}
