/*
 * E4 singleton addon that posts one trace log event through the broker event manager when the
 * injector creates it and another when it is destroyed. It holds no state.
 */
package com.dorvevia.studio.map.client.elements.widgets.process;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Process widget addon
 * 
 *
 */
@Creatable
@Singleton
public final class ProcessWidgetAddon {

    /**
     * The event manager is injected as a method parameter, so the addon needs no field for it.
     */
    @PostConstruct
    public void postConstruct(final BrokerEventManager eventManager) {
        eventManager.async(LogEvent.trace(getClass(), "Process Widget addon loaded"));
    }

    @PreDestroy
    public void preDestroy(final BrokerEventManager eventManager) {
        eventManager.async(LogEvent.trace(getClass(), "Process Widget addon destroyed"));
    }
}
