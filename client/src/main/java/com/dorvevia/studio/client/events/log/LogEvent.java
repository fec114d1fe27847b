package com.dorvevia.studio.client.events.log;

import com.dorvevia.studio.client.events.StudioEvent;
import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.core.runtime.Assert;

/**
 * Event raised when a class want to log something in a central location
 * 
 */
public final class LogEvent extends StudioEvent {

	/**
	 * Level filter used to filter All {@link LogEvent} objects base on their
	 * {@link LogLevel}
	 */
	public static enum LogLevel {
		ALL(0), TRACE(20), DEBUG(40), INFO(60), WARNING(80), ERROR(100);

		/**
		 * Converts a string to a {@link LogLevel} enum
		 * 
		 * @param logLevel
		 * @return a {@link LogLevel}, {@link #ERROR} when unknown or null
		 */
		public static LogLevel fromString(String logLevel) {
			if (logLevel == null) {
				return ERROR;
			}
			switch (logLevel.toLowerCase()) {
			case "all":
				return ALL;
			case "trace":
				return TRACE;
			case "info":
				return INFO;
			case "debug":
				return DEBUG;
			case "warning":
				return WARNING;
			default:
			}
			return ERROR;
		}

		private int value;

		private LogLevel(int value) {
			this.value = value;
		}

		/**
		 * Checks if the current {@link LogLevel} should log for the given
		 * {@link LogLevel}
		 * 
		 * @param other
		 *            {@link LogLevel} to check
		 * @return <code>true</code> if the {@link LogLevel} should be reported,
		 *         <code>false</code> otherwise
		 */
		public boolean shouldLog(LogLevel other) {
			if (other.value >= this.value)
				return true;
			return false;
		}
	}

	public static final LogLevel LOG_LEVEL = LogLevel.fromString(System.getProperty("log.level"));

	static final String PROPERTY_LEVEL = "level";

	static final String PROPERTY_THROWABLE = "throwable";

	static final String PROPERTY_LOGGER_CLASS = "class";

	static final String PROPERTY_MESSAGE = "message";

	static final String PROPERTY_ARGS = "args";

	public static final String TOPIC = "studio/logs";

	/**
	 * Builds an error {@link LogEvent}
	 * 
	 * @param loggerClass
	 *            {@link Class} which is raising the error
	 * @param message
	 *            Message describing the error
	 * @param args
	 *            Arguments that goes with the message
	 * @return an error {@link LogEvent}
	 */
	public static LogEvent error(Class<?> loggerClass, String message,
			Object... args) {
		return new LogEvent(loggerClass, LogLevel.ERROR, message, args);
	}

	/**
	 * Builds an exception {@link LogEvent}
	 * 
	 * @param loggerClass
	 *            {@link Class} which is raising the exception
	 * @param throwable
	 *            {@link Throwable} thot be logged
	 * @return an exception {@link LogEvent}
	 */
	public static LogEvent exception(Class<?> loggerClass, Throwable throwable) {
		return new LogEvent(loggerClass, throwable);
	}

	/**
	 * Builds a trace {@link LogEvent}
	 * 
	 * @param loggerClass
	 *            {@link Class} which is raising the trace
	 * @param message
	 *            {@link String} message of the trace
	 * @param args
	 *            {@link Object} which are arguments of the message if it's
	 *            formattable
	 * @return {@link LogEvent}, or <code>null</code> when tracing is disabled
	 */
	public static LogEvent trace(Class<?> loggerClass, String message,
			Object... args) {
		if (!LOG_LEVEL.shouldLog(LogLevel.TRACE)) {
			return null;
		}
		return new LogEvent(loggerClass, LogLevel.TRACE, message, args);
	}

	LogEvent(Class<?> loggerClass, LogLevel level, String message,
			Object... args) {
		super(TOPIC);
		Assert.isTrue(level != null, "Logging level must not me null");
		Assert.isTrue(
				loggerClass != null
						&& !StringUtils.isOneNullEmptyOrBlank(message),
				"Logger name & message must not be null or empty");
		data.put(PROPERTY_LOGGER_CLASS, loggerClass);
		data.put(PROPERTY_MESSAGE, message);
		data.put(PROPERTY_LEVEL, level);
		if (args != null)
			data.put(PROPERTY_ARGS, args);

	}

	LogEvent(Class<?> loggerClass, Throwable throwable) {
		super(TOPIC);
		Assert.isTrue(throwable != null && loggerClass != null);
		data.put(PROPERTY_LOGGER_CLASS, loggerClass);
		data.put(PROPERTY_LEVEL, LogLevel.ERROR);
		data.put(PROPERTY_THROWABLE, throwable);
	}

	/**
	 * @return the arguments (formattable)
	 */
	public Object[] getArgs() {
		return (Object[]) data.get(PROPERTY_ARGS);
	}

	/**
	 * @return the logger class
	 */
	public Class<?> getLoggerClass() {
		return (Class<?>) data.get(PROPERTY_LOGGER_CLASS);
	}

	/**
	 * @return the level
	 */
	public LogLevel getLogLevel() {
		return (LogLevel) data.get(PROPERTY_LEVEL);
	}

	/**
	 * Gets the message
	 * 
	 * @return the message
	 */
	public String getMessage() {
		return (String) data.get(PROPERTY_MESSAGE);
	}

	/**
	 * Gets the throwable
	 * 
	 * @return {@link Throwable} associated with this {@link LogEvent}, or
	 *         <code>NULL</code>
	 */
	public Throwable getThrowable() {
		return (Throwable) data.get(PROPERTY_THROWABLE);
	}

}
