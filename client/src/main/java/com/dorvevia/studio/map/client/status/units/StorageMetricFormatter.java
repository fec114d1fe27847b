/*
 * Describes storage units for RegularMetricFormatter, where each unit name maps to a power of 1024
 * from scale 0 up to 5. The base constructor adds every unit name to MetricFormatter's static
 * registry and asserts that none is already there, so constructing a second instance fails that
 * assertion.
 */
package com.dorvevia.studio.map.client.status.units;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * provides metric formatting for storage units.
 */
public class StorageMetricFormatter extends RegularMetricFormatter {

  /** the supported units. **/
  private static final Map<String, Integer> SUPPORTED_UNITS;

  /** the patters for this type of formatter. **/
  private static final Set<String> PATTERNS;

  /** the scale ratio. **/
  private static final double RATIO = 1024D;

  static {
    // Patterns are matched by substring, so a converted series gets a target unit from its own
    // family; "Kbits" contains both "b" and "bits".
    PATTERNS = new HashSet<>();
    PATTERNS.add("b");
    PATTERNS.add("B");
    PATTERNS.add("bits");
    PATTERNS.add("Bytes");
    PATTERNS.add("o");
    PATTERNS.add("octets");
    SUPPORTED_UNITS = new HashMap<>();
    // Converting 2048 "Kb" to "b" multiplies by 1024 to the power 1 minus 0, giving 2097152.
    SUPPORTED_UNITS.put("b", 0);
    SUPPORTED_UNITS.put("B", 0);
    SUPPORTED_UNITS.put("bits", 0);
    SUPPORTED_UNITS.put("Bytes", 0);
    SUPPORTED_UNITS.put("o", 0);
    SUPPORTED_UNITS.put("octets", 0);
    SUPPORTED_UNITS.put("Kb", 1);
    SUPPORTED_UNITS.put("KB", 1);
    SUPPORTED_UNITS.put("Kbits", 1);
    SUPPORTED_UNITS.put("KBytes", 1);
    SUPPORTED_UNITS.put("Ko", 1);
    SUPPORTED_UNITS.put("Koctets", 1);
    SUPPORTED_UNITS.put("Mb", 2);
    SUPPORTED_UNITS.put("MB", 2);
    SUPPORTED_UNITS.put("Mbits", 2);
    SUPPORTED_UNITS.put("MBytes", 2);
    SUPPORTED_UNITS.put("Mo", 2);
    SUPPORTED_UNITS.put("Moctets", 2);
    SUPPORTED_UNITS.put("Gb", 3);
    SUPPORTED_UNITS.put("GB", 3);
    SUPPORTED_UNITS.put("Gbits", 3);
    SUPPORTED_UNITS.put("GBytes", 3);
    SUPPORTED_UNITS.put("Go", 3);
    SUPPORTED_UNITS.put("Goctets", 3);
    SUPPORTED_UNITS.put("Tb", 4);
    SUPPORTED_UNITS.put("TB", 4);
    SUPPORTED_UNITS.put("Tbits", 4);
    SUPPORTED_UNITS.put("TBytes", 4);
    SUPPORTED_UNITS.put("To", 4);
    SUPPORTED_UNITS.put("Toctets", 4);
    SUPPORTED_UNITS.put("Pb", 5);
    SUPPORTED_UNITS.put("PB", 5);
    SUPPORTED_UNITS.put("Pbits", 5);
    SUPPORTED_UNITS.put("PBytes", 5);
    SUPPORTED_UNITS.put("Po", 5);
    SUPPORTED_UNITS.put("Poctets", 5);
  }

  /**
   * Constructs a new StorageMetricFormatter.
   */
  public StorageMetricFormatter() {
    // With a max of 5, optimizeSerie returns "T" and "P" series (scale 4 or more) unchanged, while
    // 3000000 "b" climbs to scale 2 and becomes about 2.86 in an "M" unit containing "b".
    super(SUPPORTED_UNITS, RATIO, 5, PATTERNS);

  }

}
