package com.dorvevia.studio.client.events.update;

import com.dorvevia.studio.client.events.StudioEvent;

import org.osgi.framework.Version;

/**
 * Event for sending Update Requests or receiving UpdateStatus
 */
public class UpdateEvent extends StudioEvent {
	
	/** The topic used by Update events */
	public static final String TOPIC = "studio/update";
	
	
	/** The key name for the version */
	public static final String VERSION = "version";
	
	/** The key name for the restart needed flag */
	public static final String RESTART_NEEDED = "restartNeeded";
	
	/** The key name for event type */
	public static final String EVENT_TYPE = "eventType";
	
	public enum UpdateEventType {

		REQUEST_UPDATE, EXECUTE_UPDATE
	}

	/**
	 * Constructs an update event with the specified Type, Version and restart flag.
	 * 
	 * @param eventType
	 *            The type of the event
	 * @param newVersion
	 *            the version to update to
	 * @param restartNeeded
	 *            whether a restart is needed
	 */
	public UpdateEvent(final UpdateEventType eventType,
			final Version newVersion, final boolean restartNeeded) {
		super(TOPIC);

		data.put(VERSION, newVersion);
		data.put(RESTART_NEEDED, restartNeeded);
		data.put(EVENT_TYPE, eventType);
	}

	public UpdateEventType getEventType() {
		return (UpdateEventType) data.get(EVENT_TYPE);
	}

	public Version getVersion() {
		return (Version) data.get(VERSION);
	}

	public boolean isRestartNeeded() {
		return (Boolean) data.get(RESTART_NEEDED);
	}
}
