/*
 * Rebuilds a typed UpdateEvent from a raw OSGi event by reading back the version, restart flag and
 * event type under the same keys UpdateEvent stores them with.
 */
package com.dorvevia.studio.client.events.update;

import com.dorvevia.studio.client.events.StudioEventHandler;

import org.osgi.framework.Version;
import org.osgi.service.event.Event;

/**
 * Handler for Studio {@link UpdateEvent}.
 */
public abstract class UpdateEventHandler extends StudioEventHandler<UpdateEvent> {

	/*
	 * (non-Javadoc)
	 * @see com.dorvevia.studio.client.events.StudioEventHandler#adapt(org.osgi.service.event.Event)
	 */
	@Override
	protected UpdateEvent adapt(Event event) {
		final Version version = (Version) event.getProperty(UpdateEvent.VERSION);
		// Unboxing the Boolean throws a NullPointerException if the restart flag property is
		// absent.
		final boolean restartNeeded = (Boolean)event.getProperty(UpdateEvent.RESTART_NEEDED);
		final UpdateEvent.UpdateEventType eventType = (UpdateEvent.UpdateEventType) event.getProperty(UpdateEvent.EVENT_TYPE);	
		return new UpdateEvent(eventType, version, restartNeeded);
	}
}
