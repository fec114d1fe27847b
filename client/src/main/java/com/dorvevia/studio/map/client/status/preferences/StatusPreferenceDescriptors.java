/*
 * Defines the notification preferences read by the status repository strategy. These are two
 * Boolean switches, for popups and for sounds on status change, and three sound names. Each
 * descriptor's fourth argument has the descriptor's own value type.
 */
package com.dorvevia.studio.map.client.status.preferences;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.map.client.status.message.StatusMessages;

public class StatusPreferenceDescriptors {

    /**
     * The popupOnStatusChange status preference property descriptor ({@link Boolean} {@link PropertyDescriptor}).
     */
    public static final PropertyDescriptor<Boolean> POPUP_ON_STATUS_CHANGE            = new PropertyDescriptor<Boolean>("popupOnStatusChange", StatusMessages.popupOnStatusChange, Boolean.class, true, false);

    /**
     * The soundOnStatusChange status preference property descriptor ({@link Boolean} {@link PropertyDescriptor}).
     */
    public static final PropertyDescriptor<Boolean> SOUND_ON_STATUS_CHANGE            = new PropertyDescriptor<Boolean>("soundOnStatusChange", StatusMessages.soundOnStatusChange, Boolean.class, false, false);

    /**
     * The sound status preference property descriptor ({@link String} {@link PropertyDescriptor}).
     */
    public static final PropertyDescriptor<String>  SOUND_NAME                        = new PropertyDescriptor<String>("soundName", StatusMessages.sound, String.class, "bipbip.wav", false);

    /**
     * Read from the current user's node when an object's downtime flag becomes true.
     */
    public static final PropertyDescriptor<String>  DOWNTIME_SOUND_NAME               = new PropertyDescriptor<String>("downtimeSoundName", StatusMessages.sound, String.class, "boxing_bell_multiple.wav", false);

    /**
     * Read from the current user's node when an object's acknowledge flag becomes true; the id
     * string is used exactly as written.
     */
    public static final PropertyDescriptor<String>  ACKNOWLEDGMENT_SOUND_NAME         = new PropertyDescriptor<String>("acknowledgmentDowntimeSoundName", StatusMessages.sound, String.class, "boxing_bell.wav", false);

    /**
     * Only the static descriptors are meant to be used, so the class cannot be instantiated.
     */
    private StatusPreferenceDescriptors() {
    }
}
