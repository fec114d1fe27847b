package com.dorvevia.studio.client.preference;

import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.ObjectIdentifier;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.preference.model.PreferenceRepository;
import com.dorvevia.studio.client.preference.model.PreferenceWebService;

import java.util.Arrays;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Preference addon.
 *
 */
@Creatable
@Singleton
public final class PreferenceAddon extends PreferenceSyncEventHandler {

    private final AuthenticationEventHandler authenticationEventHandler;

    /**
     * Public constructor of addon to use it as injection.
     * 
     * @param service
     *            webservice for scopes.
     * @param eventManager
     *            Event manager to use for listeners.
     * @param repository
     *            repository instance to create listeners on it.
     */
    @Inject
    public PreferenceAddon(final PreferenceRepository repository,
            final PreferenceWebService service, final BrokerEventManager eventManager) {
        super(service, eventManager);

        authenticationEventHandler = new AuthenticationEventHandler() {
            @Override
            protected void loggedIn() {
                final AuthenticationEvent finalEvent = lastEvent;

                service.loadScopes(
                        Arrays.<IObject>asList(
                                new ObjectIdentifier(finalEvent.getId(), ACLTypes.USER)));
            }

            @Override
            protected void loggedOut() {
                repository.setSelection(this, null);
                repository.removeRelations(repository.getRelations(new TypeDescriptor[0]));
            }
        };
    }

    /**
     * Unsubscribe from events.
     * 
     * @param eventManager
     *            Event manager to use.
     */
    @PreDestroy
    public void preDestroy(final BrokerEventManager eventManager) {
        eventManager.unsubscribe(this);
        eventManager.unsubscribe(authenticationEventHandler);

        eventManager.async(LogEvent.trace(getClass(), "Preference addon destroyed"));
    }

    /**
     * Declare a new event handler to load scopes on synchronize.
     * 
     * @param eventManager
     *            Event manager to use.
     */
    @PostConstruct
    /* package */ final void postConstruct(
            final BrokerEventManager eventManager) {
        eventManager.subscribe("studio/sync", true, this);
        eventManager.subscribe("studio/authentication", true, this.authenticationEventHandler);

        eventManager.async(LogEvent.trace(getClass(), "Preference addon loaded"));
    }

}
