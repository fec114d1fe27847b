/*
 * Holds the string keys for a business activity's levels, downtime, acknowledgement and view
 * fields.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface BaProperties {
    String ACKNOWLEDGED = "acknowledged";
    String CURRENT_LEVEL = "currentLevel";
    String DOWNTIME = "downtime";
    String IN_DOWNTIME = "inDowntime";
    String LEVEL_CRITICAL = "levelCritical";
    String LEVEL_WARNING = "levelWarning";
    String INFRASTRUCTURE_VIEW = "infrastructureView";
}
