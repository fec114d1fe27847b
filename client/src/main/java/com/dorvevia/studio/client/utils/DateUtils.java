package com.dorvevia.studio.client.utils;

import java.time.Duration;
import java.time.LocalDateTime;

/**
 * Date helpers for display.
 */
public final class DateUtils {

	/**
	 * Formats the time between from and to, largest units first and zero units left out, e.g.
	 * "2d 3h 5m 10s"; an interval under one second gives "0s".
	 */
	public static String formatTimeInterval(final LocalDateTime from, final LocalDateTime to) {
		final Duration duration = Duration.between(from, to).abs();
		final StringBuilder builder = new StringBuilder();
		append(builder, duration.toDaysPart(), "d");
		append(builder, duration.toHoursPart(), "h");
		append(builder, duration.toMinutesPart(), "m");
		append(builder, duration.toSecondsPart(), "s");
		return builder.length() == 0 ? "0s" : builder.toString();
	}

	private static void append(final StringBuilder builder, final long value, final String unit) {
		if (value == 0) {
			return;
		}
		if (builder.length() > 0) {
			builder.append(' ');
		}
		builder.append(value).append(unit);
	}

	private DateUtils() {
	}
}
