/*
 * Empties the status repository whenever a logout is signalled. After injection, postConstruct
 * subscribes the singleton to the "studio/authentication" topic so the inherited handler can call
 * loggedOut, and preDestroy unsubscribes it again; both steps log a trace.
 */
package com.dorvevia.studio.map.client.status;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.status.model.StatusRepository;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * This addon clears the status repository when the user logs out.
 */
@Creatable
@Singleton
public final class StatusAddon extends AuthenticationEventHandler {

    /**
     * Held through the IRepository interface although the constructor takes the StatusRepository.
     */
    private final IRepository repository;

    /**
     * Builds the addon.
     *
     * @param repository The repository.
     */
    @Inject
    public StatusAddon(StatusRepository repository) {
        super();
        this.repository = repository;
    }

    @PostConstruct
    public void postConstruct(BrokerEventManager eventManager) {
        eventManager.subscribe("studio/authentication", true, this);
        eventManager.async(LogEvent.trace(getClass(), "Status addon loaded"));
    }

    @PreDestroy
    public void preDestroy(BrokerEventManager eventManager) {
        eventManager.unsubscribe(this);
        eventManager.async(LogEvent.trace(getClass(), "Status addon destroyed"));
    }

    @Override
    protected void loggedOut() {
        clearStatusRepository();
    }

    /**
     * First drops the current selection, setting it to null with this addon as the source, then
     * removes the relations that getRelations returns for an empty type array.
     */
    private void clearStatusRepository() {
        repository.setSelection(this, null);
        repository.removeRelations(repository.getRelations(new TypeDescriptor[0]));
    }

}
