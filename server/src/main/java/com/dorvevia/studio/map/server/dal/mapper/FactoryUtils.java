/*
 * Static helpers that turn nullable database column values into model values. Timestamps in
 * seconds become Dates or millisecond strings, and a missing status falls back to 4. The private
 * constructor means the class is only used through its static methods.
 */
package com.dorvevia.studio.map.server.dal.mapper;

import java.util.Date;

public class FactoryUtils {

    /**
     * If the parameter is not 0, it returns a new Date of the timestamp in seconds. Else, it returns NULL
     *
     * @param time the timestamp in seconds
     * @return a date or null
     */
    public static Date getDateFromTimestamp(Integer time) {
        // Zero is handled like null, so a zero column gives no date; otherwise 90 gives new
        // Date(90000), and the 1000L multiplier makes the product a long.
        if (time == null || time == 0) {
            return null;
        } else {
            return new Date(time * 1000L);
        }
    }

  /**
   * <p>Get the status of the element to be sure to have a value, even if it's NULL in database</p>
   * @param state the status of the element
   * @return the status. If null, the number of status is returned (4)
   */
  public static short getStatus(Byte state) {
    if (state == null) {
      return 4;
    } else {
      // Widening the signed byte to short keeps its numeric value unchanged.
      return (short) state.byteValue();
    }
  }

  /**
   * <p>Get the status of the element to be sure to have a value, even if it's NULL in database</p>
   * @param state The status of the element
   * @return the status. If null, the number of status is returned (4)
   */
  public static short getStatus(Short state) {
    if (state == null) {
      return 4;
    } else {
      return state;
    }
  }

  /**
   * <p>Get the string date from the given timestamp</p>
   * @param time a timestamp (unix)
   * @return the string date
   */
  public static String getStringDateFromTimestamp(Long time) {
    if (time == null) {
      return null;
    } else {
      // The result is the millisecond count as decimal text, not a formatted date: 90 gives
      // "90000". Unlike getDateFromTimestamp, zero is not mapped to null here.
      return String.valueOf(time * 1000L);
    }
  }

  private FactoryUtils() {
  }
}
