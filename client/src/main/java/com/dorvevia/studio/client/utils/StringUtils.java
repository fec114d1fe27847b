package com.dorvevia.studio.client.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * String helpers of the client: blank checks, lenient number parsing, hexadecimal and decimal
 * formatting.
 */
public final class StringUtils {

	public static final String NEW_LINE = System.lineSeparator();

	/**
	 * Characters kept by {@link #alphaNumeric(String)}; the dot, dash and underscore stay so that a
	 * file name keeps its extension.
	 */
	private static final String NOT_ALPHA_NUMERIC = "[^A-Za-z0-9._-]";

	public static boolean isNullEmptyOrBlank(final String value) {
		return org.apache.commons.lang3.StringUtils.isBlank(value);
	}

	/**
	 * Returns true when at least one of the values is null, empty or blank.
	 */
	public static boolean isOneNullEmptyOrBlank(final String... values) {
		return org.apache.commons.lang3.StringUtils.isAnyBlank(values);
	}

	/**
	 * Returns true when every value is null, empty or blank.
	 */
	public static boolean isAllNullEmptyOrBlank(final String... values) {
		return org.apache.commons.lang3.StringUtils.isAllBlank(values);
	}

	/**
	 * Returns the first value that is neither null nor blank, or null when there is none.
	 */
	public static String firstNotNullEmptyOrBlank(final String... values) {
		return org.apache.commons.lang3.StringUtils.firstNonBlank(values);
	}

	/**
	 * Returns the trimmed value as an int, or 0 when it is null or not a number.
	 */
	public static int parseInt(final String value) {
		return parseInt(value, 0);
	}

	/**
	 * Returns the trimmed value as an int, or defaultValue when it is null or not a number.
	 */
	public static int parseInt(final String value, final int defaultValue) {
		try {
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Returns the trimmed value as a long, or defaultValue when it is null or not a number.
	 */
	public static long parseLong(final String value, final long defaultValue) {
		try {
			return value == null ? defaultValue : Long.parseLong(value.trim());
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Upper-case hexadecimal digits of value, left-padded with zeros to width: (255, 2) gives "FF",
	 * (10, 2) gives "0A".
	 */
	public static String toHex(final int value, final int width) {
		return org.apache.commons.lang3.StringUtils.leftPad(Integer.toHexString(value).toUpperCase(Locale.ROOT),
				width, '0');
	}

	/**
	 * Formats a number with a dot as decimal separator and no exponent; null gives "".
	 */
	public static String format(final Double value) {
		return format(value, false);
	}

	/**
	 * Formats a number with a dot as decimal separator and no exponent; with shortFormat at most
	 * two decimals are kept (12.3456 gives "12.35"), otherwise up to ten. Null gives "".
	 */
	public static String format(final Double value, final boolean shortFormat) {
		if (value == null) {
			return "";
		}
		if (value.isNaN() || value.isInfinite()) {
			return value.toString();
		}
		final DecimalFormat format = new DecimalFormat(shortFormat ? "0.##" : "0.##########",
				DecimalFormatSymbols.getInstance(Locale.ROOT));
		return format.format(value);
	}

	/**
	 * Replaces every character other than a letter, a digit, a dot, a dash or an underscore with an
	 * underscore, e.g. for a file name built from labels.
	 */
	public static String alphaNumeric(final String value) {
		return value == null ? null : value.replaceAll(NOT_ALPHA_NUMERIC, "_");
	}

	/**
	 * Counts the occurrences of part in value; null values count none.
	 */
	public static int count(final String value, final String part) {
		return org.apache.commons.lang3.StringUtils.countMatches(value, part);
	}

	private StringUtils() {
	}
}
