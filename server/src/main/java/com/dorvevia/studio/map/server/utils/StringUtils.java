/*
 * String helpers of the server: the charset and line separator it writes with, lenient number and
 * flag parsing of database and DTO values, and the conversions that put values into string
 * property maps. toString turns null into an empty string (toString with a default returns that
 * default instead) and a Date into its millisecond count, which readers parse back with
 * Long.parseLong.
 */
package com.dorvevia.studio.map.server.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.tuple.Pair;

public final class StringUtils {

  public static final Charset CHARSET = StandardCharsets.UTF_8;

  public static final String NEW_LINE = System.lineSeparator();

  /**
   * Everything outside the XML 1.0 Char production: control characters other than tab, line feed
   * and carriage return, lone surrogates, U+FFFE and U+FFFF.
   */
  private static final Pattern ILLEGAL_XML_CHARS =
      Pattern.compile("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]");

  private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  /** Units scaled by 1024 in toReadableString: bytes, bits and octets. */
  private static final Set<String> SCALED_UNITS = Set.of("B", "b", "o");

  private static final String[] SCALE_PREFIXES = {"", "K", "M", "G", "T", "P"};

  public static boolean isNullEmptyOrBlank(final String value) {
    return value == null || value.isBlank();
  }

  /**
   * Returns the trimmed value as an int, or defaultValue when it is null or not a number.
   */
  public static int parseInt(final String value, final int defaultValue) {
    try {
      return value == null ? defaultValue : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Returns the trimmed value as a long, or defaultValue when it is null or not a number.
   */
  public static long parseLong(final String value, final long defaultValue) {
    try {
      return value == null ? defaultValue : Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Removes the characters an XML 1.0 document cannot carry, so the text can go into a SOAP
   * message; null stays null.
   */
  public static String replaceIllegalXMLChars(final String value) {
    return value == null ? null : ILLEGAL_XML_CHARS.matcher(value).replaceAll("");
  }

  /**
   * Reads a flag column: "1" (the database's active value) or "true" in any case give TRUE,
   * anything else, null included, gives FALSE.
   */
  public static Boolean toBoolean(final String value) {
    if (value == null) {
      return Boolean.FALSE;
    }
    final String trimmed = value.trim();
    return Boolean.valueOf("1".equals(trimmed) || Boolean.parseBoolean(trimmed));
  }

  /**
   * Formats a date for display in the server's time zone, e.g. "2024-03-01 14:05:00"; null gives an
   * empty string.
   */
  public static String toDateString(final Date date) {
    return date == null ? "" : DATE_FORMAT.format(date.toInstant().atZone(ZoneId.systemDefault()));
  }

  /**
   * Formats a metric value. For a byte, bit or octet unit the value is scaled by 1024 until it is
   * below 1024 and the scaled unit is returned on the right, e.g. (1536, "B") gives ("1.5", "KB");
   * otherwise the right side is null and the value keeps its unit.
   */
  public static Pair<String, String> toReadableString(final double value, final String unit) {
    final DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    if (unit == null || !SCALED_UNITS.contains(unit) || Double.isNaN(value) || Double.isInfinite(value)) {
      return Pair.of(format.format(value), null);
    }
    double scaled = value;
    int prefix = 0;
    while (Math.abs(scaled) >= 1024 && prefix < SCALE_PREFIXES.length - 1) {
      scaled /= 1024;
      prefix++;
    }
    return Pair.of(format.format(scaled), prefix == 0 ? null : SCALE_PREFIXES[prefix] + unit);
  }

  /**
   * Text of a value for a property map: "" for null, the millisecond count for a Date, and
   * String.valueOf otherwise.
   */
  public static String toString(final Object value) {
    return toString(value, "");
  }

  /**
   * Same as toString(Object), but a null value gives defaultValue.
   */
  public static String toString(final Object value, final String defaultValue) {
    if (value == null) {
      return defaultValue;
    }
    if (value instanceof Date) {
      return String.valueOf(((Date) value).getTime());
    }
    return String.valueOf(value);
  }

  private StringUtils() {
  }
}
