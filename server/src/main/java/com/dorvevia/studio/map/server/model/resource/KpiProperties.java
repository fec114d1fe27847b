/*
 * Holds string keys for KPI fields: parent business activity, last level and impact, and the drop
 * thresholds. The downtime, inDowntime and acknowledged keys are the same strings as in
 * BaProperties.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface KpiProperties {

    String PARENT_BA = "parentBa";
    String LAST_LEVEL = "lastLevel";
    String LAST_IMPACT = "lastImpact";
    String LAST_IMPACT_WORD = "lastImpactWord";
    String DOWNTIME = "downtime";
    String IN_DOWNTIME = "inDowntime";
    String ACKNOWLEDGED = "acknowledged";
    String DROP_WARNING = "dropWarning";
    String DROP_CRITICAL = "dropCritical";
    String DROP_UNKNOWN = "dropUnknown";
}
