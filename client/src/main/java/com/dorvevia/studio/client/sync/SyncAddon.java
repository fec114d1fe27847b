package com.dorvevia.studio.client.sync;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.sync.SyncEvent;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Synchro addon used to get time to time remote evens.
 */
@Creatable
@Singleton
public final class SyncAddon extends AuthenticationEventHandler {

    /**
     * Broker event handler.
     */
    private final BrokerEventManager eventManager;

    /**
     * Sync web service.
     */
    private final SyncWebService service;

    /**
     * Scheduler.
     */
    private final Scheduler scheduler;

    /**
     * Synchro daemon handler.
     */
    private volatile ScheduledFuture<?> synchroDaemon;

    /**
     * Default constructor.
     *
     * @param eventManager broker event handler
     * @param service      sync web service
     * @param scheduler    scheduler
     */
    @Inject
    public SyncAddon(final BrokerEventManager eventManager, final SyncWebService service, final Scheduler scheduler) {
        this.eventManager = eventManager;
        this.scheduler = scheduler;
        this.service = service;
    }

    /**
     * Subscribe for events (on bean post construct) and send trace message (for debug mode).
     */
    @PostConstruct
    public void postConstruct() {
        this.eventManager.subscribe("studio/authentication", true, this);
        this.eventManager.async(LogEvent.trace(this.getClass(), "Sync addon loaded"));
    }

    /**
     * Unsubscribe for events (on bean pre destroy) and send trace message (for debug mode).
     */
    @PreDestroy
    public void preDestroy() {
        this.eventManager.unsubscribe(this);
        this.eventManager.async(LogEvent.trace(this.getClass(), "Sync addon destroyed"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doQuit() {
        if (this.synchroDaemon != null) {
            this.synchroDaemon.cancel(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loggedIn() {
        this.synchroDaemon = this.scheduler.scheduleAtFixedRate(() -> {
            try {
                for (final SyncEvent event : this.service.getEvents()) {
                    this.eventManager.async(event);
                }
            } catch (final Exception e) {
                // ignore
            }
        }, 0L, Configuration.SYNC_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loggedOut() {
        if (this.synchroDaemon != null) {
            this.synchroDaemon.cancel(false);
        }
    }
}
