/*
 * Maps shape kinds between a lowercase label and an uppercase JSON type name.
 */
package com.dorvevia.studio.map.server.model;

public enum ShapeType {
    RECTANGLE("rectangle", JsonType.RECTANGLE),
    TRIANGLE("triangle", JsonType.TRIANGLE),
    ELLIPSE("ellipse", JsonType.ELLIPSE),
    POLYGON("polygon", JsonType.POLYGON);

    public final String label;
    public final String jsonType;

    ShapeType(String label, String jsonType) {
        this.label = label;
        this.jsonType = jsonType;
    }

    /**
     * Compares labels with case-sensitive equals, so "Rectangle" or null gives null rather than an
     * exception, and callers must handle that result.
     */
    public static ShapeType fromLabel(String label) {
        for (ShapeType shapeType : ShapeType.values()) {
            if (shapeType.label.equals(label)) {
                return shapeType;
            }
        }

        return null;
    }

    public class JsonType {
        public static final String RECTANGLE = "RECTANGLE";
        public static final String TRIANGLE = "TRIANGLE";
        public static final String ELLIPSE = "ELLIPSE";
        public static final String POLYGON = "POLYGON";
    }
}
