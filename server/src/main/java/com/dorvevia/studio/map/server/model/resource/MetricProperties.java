/*
 * Holds the keys for a metric's range, unit, warning and critical thresholds with their low
 * variants, and current value. UNIT maps to "unitName".
 */
package com.dorvevia.studio.map.server.model.resource;

public interface MetricProperties {
    String MIN = "min";
    String MAX = "max";
    String UNIT = "unitName";
    String WARN = "warn";
    String CRIT = "crit";
    String CURRENT_VALUE = "currentValue";
    String CRIT_LOW = "critLow";
    String WARN_LOW = "warnLow";
}
