/*
 * Maps display style kinds to string ids. fromId matches with equals and throws
 * IllegalArgumentException for an unknown or null id.
 */
package com.dorvevia.studio.map.server.model;

public enum StyleType {
    DEFAULT("7000"),
    ICON("7001"),
    GEOMETRIC("7002"),
    WEATHER("7003");

    public final String id;

    StyleType(String id) {
        this.id = id;
    }

    public static StyleType fromId(String id) {
        for (StyleType styleType : StyleType.values()) {
            if (styleType.id.equals(id)) {
                return styleType;
            }
        }

        throw new IllegalArgumentException("Illegal StyleType id supplied : " + id);
    }
}
