/*
 * Rebuilds a typed MediaEvent from a raw OSGi event. After asserting that the topic belongs to the
 * media family, it reads back the action, md5 and file properties under the same keys that
 * MediaEvent's constructor stores.
 */
package com.dorvevia.studio.client.media.events;

import com.dorvevia.studio.client.events.StudioEventHandler;

import java.io.File;

import org.eclipse.core.runtime.Assert;
import org.osgi.service.event.Event;

/**
 * Handler of media events
 */
public abstract class MediaEventHandler extends
		StudioEventHandler<MediaEvent> {

	@Override
	protected MediaEvent adapt(final Event event) {
		Assert.isTrue(event.getTopic().startsWith(MediaEvent.TOPIC));

		final String action = (String) event
				.getProperty("action");

		final String md5 = (String) event
				.getProperty(MediaEvent.PROPERTY_MEDIA_ID);

		final File file = (File) event
				.getProperty(MediaEvent.PROPERTY_FILE);

		return new MediaEvent(event.getTopic(), action, md5, file);
	}
}
