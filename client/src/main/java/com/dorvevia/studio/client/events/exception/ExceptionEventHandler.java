/*
 * Turns a received OSGi Event on the exception topic back into an ExceptionEvent for subclasses to
 * handle. If the exception property is present, it takes priority and gives the Throwable form.
 * Otherwise the action, filter, contains and print strings rebuild the action form, and its
 * constructor checks them again.
 */
package com.dorvevia.studio.client.events.exception;

import com.dorvevia.studio.client.events.StudioEventHandler;

import org.eclipse.core.runtime.Assert;
import org.osgi.service.event.Event;

public abstract class ExceptionEventHandler extends
		StudioEventHandler<ExceptionEvent> {

	@Override
	protected ExceptionEvent adapt(Event event) {
		Assert.isTrue(ExceptionEvent.TOPIC.equals(event.getTopic()));
		Throwable t = (Throwable) event.getProperty(ExceptionEvent.PROPERTY_EXCEPTION);
		if (t != null) {
			return new ExceptionEvent(t);
		}
		String action = (String) event.getProperty("action");
		String filter = (String) event.getProperty(ExceptionEvent.PROPERTY_FILTER);
		String contains = (String) event.getProperty(ExceptionEvent.PROPERTY_CONTAINS);
		String print = (String) event.getProperty(ExceptionEvent.PROPERTY_PRINT);
		return new ExceptionEvent(action, filter, contains, print);
	}

}
