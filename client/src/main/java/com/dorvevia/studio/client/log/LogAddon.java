/*
 * Moves logback's root "FILE" rolling appender into a logs directory under the application home
 * when the singleton is created, then writes log events from the event broker through SLF4J
 * loggers. The constructor reconfigures logging, postConstruct subscribes the instance to
 * "studio/logs", and preDestroy unsubscribes it.
 */
package com.dorvevia.studio.client.log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.log.LogEventHandler;

import java.io.File;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.Assert;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.slf4j.LoggerFactory;

@Creatable
@Singleton
public final class LogAddon extends LogEventHandler {
	// FIELDS
	public static final File	LOG_HOME	= new File(Configuration.APPLI_HOME, "logs");
	static {
		// Runs once at class load: the logs directory must exist or be created, otherwise
		// Assert.isTrue throws and the class fails to initialise.
		Assert.isTrue(LogAddon.LOG_HOME.exists() || LogAddon.LOG_HOME.mkdirs(), "ERROR : !LogAddon.LOG_HOME.exists() && !LogAddon.LOG_HOME.mkdirs()");
	}

	// CONSTRUCTOR
	@Inject
	public LogAddon() {
		final File newFile = new File(LogAddon.LOG_HOME, "Centreon-Map4.log");
		@SuppressWarnings("unchecked")
		final Logger logback_root = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
		@SuppressWarnings("unchecked")
		final RollingFileAppender<ILoggingEvent> logFileAp = (RollingFileAppender<ILoggingEvent>) logback_root
				.getAppender("FILE");
		// Stopping closes the current output so the later start opens the new path; the previous
		// path is read first so that file can be deleted afterwards.
		logFileAp.stop();
		final File oldFile = new File(logFileAp.getFile());
		logFileAp.setFile(newFile.getAbsolutePath());
		// stop() stopped the rolling and triggering policies too; the appender starts only with them started
		logFileAp.getRollingPolicy().start();
		logFileAp.getTriggeringPolicy().start();
		logFileAp.start();
		oldFile.delete();
	}

	@Override
	public void handleEvent(final LogEvent event) {
		// Each event is logged under the logger of the class it carries.
		final org.slf4j.Logger logger = LoggerFactory.getLogger(event.getLoggerClass());
		// Events with a throwable log at error with the stack trace, ahead of the level filter,
		// and their args are not passed.
		if (event.getThrowable() != null) {
			logger.error(event.getMessage(), event.getThrowable());
			return;
		}
		if (!LogEvent.LOG_LEVEL.shouldLog(event.getLogLevel())) { return; }
		switch (event.getLogLevel()) {
		case TRACE:
			logger.trace(event.getMessage(), event.getArgs());
			break;
		case DEBUG:
			logger.debug(event.getMessage(), event.getArgs());
			break;
		// Any level other than TRACE, DEBUG, WARNING and ERROR logs at info; the default's
		// position among the cases does not affect matching.
		default:
			logger.info(event.getMessage(), event.getArgs());
			break;
		case WARNING:
			logger.warn(event.getMessage(), event.getArgs());
			break;
		case ERROR:
			logger.error(event.getMessage(), event.getArgs());
			break;
		}
	}

	@PostConstruct
	public void postConstruct(final BrokerEventManager eventManager) {
		eventManager.subscribe("studio/logs", true, this);
		eventManager.async(LogEvent.trace(this.getClass(), "Log addon loaded"));
	}

	@PreDestroy
	protected void preDestroy(final BrokerEventManager eventManager) {
		eventManager.unsubscribe(this);
		eventManager.async(LogEvent.trace(this.getClass(), "Log addon destroyed"));
	}
}
