/*
 * Holds the type descriptor for preference objects; PreferenceSyncEventHandler passes its id to
 * the sync handler.
 */
package com.dorvevia.studio.client.preference.model;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;

/**
 * Static references to preference types.
 *
 */
public class PreferenceTypes extends StudioTypes {

    public static final TypeDescriptor PREFERENCE = new TypeDescriptor(63, "preference", //$NON-NLS-1$
            "preference", null, null, false); //$NON-NLS-1$

}
