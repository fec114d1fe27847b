/*
 * Rebuilds a PopUpEvent from an OSGi Event on the popup topic so that subclasses receive typed
 * values. Size, position and duration travel as strings and are parsed to numbers here. The
 * setters then turn them back into strings, so the rebuilt event holds the same keys as one built
 * by the sender.
 */
package com.dorvevia.studio.client.events.popup;

import com.dorvevia.studio.client.events.StudioEventHandler;
import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.graphics.Color;
import org.osgi.service.event.Event;

/**
 * Base handler for {@link PopUpEvent}
 * 
 */
public abstract class PopUpEventHandler extends StudioEventHandler<PopUpEvent> {

	@Override
	protected PopUpEvent adapt(Event event) {
		Assert.isTrue(PopUpEvent.TOPIC.equals(event.getTopic()));
		String title = (String) event.getProperty(PopUpEvent.PROPERTY_TITLE);
		String message = (String) event
				.getProperty(PopUpEvent.PROPERTY_MESSAGE);
		String category = (String) event
				.getProperty(PopUpEvent.PROPERTY_CATEGORY);
		IPopUpRunnable action = (IPopUpRunnable) event
				.getProperty("action");
		int width = StringUtils.parseInt((String) event
				.getProperty(PopUpEvent.PROPERTY_WIDTH));
		int height = StringUtils.parseInt((String) event
				.getProperty(PopUpEvent.PROPERTY_HEIGHT));
		int hpos = StringUtils.parseInt((String) event
				.getProperty(PopUpEvent.PROPERTY_HPOS));
		int vpos = StringUtils.parseInt((String) event
				.getProperty(PopUpEvent.PROPERTY_VPOS));
		Color color = (Color) event.getProperty(PopUpEvent.PROPERTY_COLOR);
		// Unlike the other numeric fields, duration is parsed with 5 as a second argument, and
		// setDuration widens the resulting int to long before storing it as a string.
		int duration = StringUtils.parseInt((String) event
				.getProperty(PopUpEvent.PROPERTY_DURATION), 5);
		String imagePath = (String) event
				.getProperty(PopUpEvent.PROPERTY_IMAGE_PATH);
		return new PopUpEvent()
				.setTexts(title, message)
				.setCategory(category)
				.setBounds(width, height)
				.setPos(hpos, vpos)
				.setColor(color)
				.setDuration(duration)
				.setAction(action)
				.setImagePath(imagePath);
	}

}
