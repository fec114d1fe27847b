/*
 * Describes transfer-rate units for RegularMetricFormatter, where each unit maps to a power of
 * 1000 from scale 0 up to 4. Every name becomes a key of MetricFormatter's shared registry, so
 * these names must stay distinct from those of other formatters or construction fails the base
 * assertion.
 */
package com.dorvevia.studio.map.client.status.units;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * provides metric formatting for traffic units.
 */
public class TrafficMetricFormatter extends RegularMetricFormatter {

  /** the supported units. **/
  private static final Map<String, Integer> SUPPORTED_UNITS;

  /** the patters for this type of formatter. **/
  private static final Set<String> PATTERNS;

  /** the scale ratio. **/
  private static final double RATIO = 1000D;

  static {
    // Matched as substrings, so "Kbits/s" contains both "b/s" and "bits/s" and a converted series
    // keeps a unit of the same family.
    PATTERNS = new HashSet<>();
    PATTERNS.add("b/s");
    PATTERNS.add("B/s");
    PATTERNS.add("bits/s");
    PATTERNS.add("Bits/s");
    PATTERNS.add("o/s");
    PATTERNS.add("octet/s");
    SUPPORTED_UNITS = new HashMap<>();
    SUPPORTED_UNITS.put("b/s", 0);
    SUPPORTED_UNITS.put("B/s", 0);
    SUPPORTED_UNITS.put("bits/s", 0);
    SUPPORTED_UNITS.put("Bits/s", 0);
    SUPPORTED_UNITS.put("Byte/s", 0);
    SUPPORTED_UNITS.put("o/s", 0);
    SUPPORTED_UNITS.put("octet/s", 0);
    // Converting 2500 "Kb/s" to "Mb/s" multiplies by 1000 to the power 1 minus 2, giving 2.5.
    SUPPORTED_UNITS.put("Kb/s", 1);
    SUPPORTED_UNITS.put("KB/s", 1);
    SUPPORTED_UNITS.put("Kbits/s", 1);
    SUPPORTED_UNITS.put("KBits/s", 1);
    SUPPORTED_UNITS.put("KByte/s", 1);
    SUPPORTED_UNITS.put("Ko/s", 1);
    SUPPORTED_UNITS.put("Koctet/s", 1);
    SUPPORTED_UNITS.put("Mb/s", 2);
    SUPPORTED_UNITS.put("MB/s", 2);
    SUPPORTED_UNITS.put("Mbits/s", 2);
    SUPPORTED_UNITS.put("MBits/s", 2);
    SUPPORTED_UNITS.put("MByte/s", 2);
    SUPPORTED_UNITS.put("Mo/s", 2);
    SUPPORTED_UNITS.put("Moctet/s", 2);
    SUPPORTED_UNITS.put("Gb/s", 3);
    SUPPORTED_UNITS.put("GB/s", 3);
    SUPPORTED_UNITS.put("Gbits/s", 3);
    SUPPORTED_UNITS.put("GBits/s", 3);
    SUPPORTED_UNITS.put("GByte/s", 3);
    SUPPORTED_UNITS.put("Go/s", 3);
    SUPPORTED_UNITS.put("Goctet/s", 3);
    SUPPORTED_UNITS.put("Tb/s", 4);
    SUPPORTED_UNITS.put("TB/s", 4);
    SUPPORTED_UNITS.put("Tbits/s", 4);
    SUPPORTED_UNITS.put("TBits/s", 4);
    SUPPORTED_UNITS.put("TByte/s", 4);
    SUPPORTED_UNITS.put("To/s", 4);
    SUPPORTED_UNITS.put("Toctet/s", 4);
  }

  /**
   * Constructs a new TrafficMetricFormatter.
   */
  public TrafficMetricFormatter() {
    // A max of 4 makes optimizeSerie return series at scale 3 or 4 as they are, while 1500000
    // "b/s" climbs to scale 2 and becomes 1.5 in an "M" unit containing "b/s".
    super(SUPPORTED_UNITS, RATIO, 4, PATTERNS);

  }

}
