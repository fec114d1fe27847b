/*
 * Date and duration helpers of the models: the placeholder date that stands for "never" and the
 * short text form of a duration used in the transaction logs.
 */
package com.dorvevia.studio.map.server.model.util;

import java.time.Duration;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

	/**
	 * Stands for a missing date (the epoch), so getters need not return null. It is shared: callers
	 * must not modify it.
	 */
	public static final Date NULL_OBJECT = new Date(0L);

	/**
	 * Writes a duration without the ISO "PT" prefix, in lower case and with a space between units,
	 * e.g. PT1H2M3.5S gives "1h 2m 3.5s".
	 */
	public static String humanReadableFormat(final Duration duration) {
		return duration.toString().substring(2).replaceAll("(\\d[HMS])(?!$)", "$1 ").toLowerCase(Locale.ROOT);
	}

	private DateUtil() {
	}
}
