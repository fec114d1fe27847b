/*
 * Reloads preference scopes when sync events arrive. Each sync entry's id, paired with the type
 * found through its targetType property, becomes an object identifier. All identifiers from one
 * event go to the web service's loadScopes in a single call. The elapsed time is then traced
 * asynchronously through the event manager.
 */
package com.dorvevia.studio.client.preference;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.events.sync.SyncEventHandler;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.ObjectIdentifier;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.preference.model.PreferenceTypes;
import com.dorvevia.studio.client.preference.model.PreferenceWebService;
import com.dorvevia.studio.client.utils.StepTimeTracker;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Preference sync event called on update.
 *
 */
public class PreferenceSyncEventHandler extends SyncEventHandler {
    /**
     * Key of the sync entry property that holds the numeric id of the target's type.
     */
    private static final String TARGET_TYPE = "targetType"; //$NON-NLS-1$

    private final BrokerEventManager eventManager;

    private final PreferenceWebService preferenceWebService;

    /**
     * Constructor.
     * 
     * @param preferenceWebService
     *            webservice used to load scopes.
     * @param eventManager
     *            Event manager to use.
     */
    public PreferenceSyncEventHandler(final PreferenceWebService preferenceWebService,
            final BrokerEventManager eventManager) {
        // Passes only the preference type id to the base sync handler.
        super(Arrays.asList(PreferenceTypes.PREFERENCE.getId()));

        this.preferenceWebService = preferenceWebService;
        this.eventManager = eventManager;
    }

    public void handleEvent(final SyncEvent event) {
        final StepTimeTracker counter = new StepTimeTracker(
                PreferenceSyncEventHandler.class.getSimpleName());

        // Sized to the number of entries; equal identifiers are kept once by the set.
        final Collection<IObject> identifiers = new HashSet<>(event.getData().size());

        for (final SyncEvent.SyncData data : event.getData()) {
            // The value goes through toString before parsing. A missing property throws
            // NullPointerException and non-numeric text throws NumberFormatException, either of
            // which ends the event before any scope is loaded.
            final int targetTypeId = Integer.parseInt(data.getProperty(TARGET_TYPE).toString());
            identifiers.add(new ObjectIdentifier(data.getId(), TypeDescriptor.getType(targetTypeId)));
        }

        preferenceWebService.loadScopes(identifiers);

        eventManager.async(LogEvent.trace(PreferenceSyncEventHandler.class, counter.finish()));
    }

}
