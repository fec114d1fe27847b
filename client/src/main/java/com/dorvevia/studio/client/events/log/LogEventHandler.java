/*
 * Rebuilds a LogEvent from an OSGi Event on the log topic for subclasses. A throwable property
 * selects the error-level exception form and ignores level, message and args. Otherwise level,
 * message and args go to the message constructor, whose assertions reject a missing class, level
 * or message.
 */
package com.dorvevia.studio.client.events.log;

import com.dorvevia.studio.client.events.StudioEventHandler;

import org.eclipse.core.runtime.Assert;
import org.osgi.service.event.Event;

/**
 * Base handler for {@link LogEvent} events
 * 
 */
public abstract class LogEventHandler extends StudioEventHandler<LogEvent> {

	@Override
	protected LogEvent adapt(Event event) {
		Assert.isTrue(LogEvent.TOPIC.equals(event.getTopic()));
		Class<?> loggerClass = (Class<?>) event
				.getProperty(LogEvent.PROPERTY_LOGGER_CLASS);
		Throwable throwable = (Throwable) event
				.getProperty(LogEvent.PROPERTY_THROWABLE);
		if (throwable != null) {
			return new LogEvent(loggerClass, throwable);
		}

		LogEvent.LogLevel level = (LogEvent.LogLevel) event
				.getProperty(LogEvent.PROPERTY_LEVEL);
		String message = (String) event.getProperty(LogEvent.PROPERTY_MESSAGE);
		Object[] args = (Object[]) event.getProperty(LogEvent.PROPERTY_ARGS);
		return new LogEvent(loggerClass, level, message, args);
	}

}
