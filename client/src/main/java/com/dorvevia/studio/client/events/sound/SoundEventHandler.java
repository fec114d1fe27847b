/*
 * Turns a raw OSGi event on the sound topic back into a SoundEvent for subclasses of the generic
 * StudioEventHandler.
 */
package com.dorvevia.studio.client.events.sound;

import com.dorvevia.studio.client.events.StudioEventHandler;

import org.eclipse.core.runtime.Assert;
import org.osgi.service.event.Event;

/**
 * Handler for Studio {@link SoundEvent}.
 */
public abstract class SoundEventHandler extends StudioEventHandler<SoundEvent> {

	/*
	 * (non-Javadoc)
	 * @see com.dorvevia.studio.client.events.StudioEventHandler#adapt(org.osgi.service.event.Event)
	 */
	@Override
	protected SoundEvent adapt(Event event) {
		Assert.isTrue(SoundEvent.TOPIC.equals(event.getTopic()));
		
		final String path = (String)event.getProperty(SoundEvent.PROPERTY_PATH);
		
		// The SoundEvent constructor asserts again that the path is not null, empty or blank.
		return new SoundEvent(path);
	}
}
