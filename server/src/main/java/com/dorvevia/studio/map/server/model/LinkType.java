/*
 * Maps the three link kinds between a stored string id and the JSON type name sent out. Properties
 * holds the layer key, its label and its numeric value for connection links.
 */
package com.dorvevia.studio.map.server.model;

public enum LinkType {
    SIMPLE_LINK("1", JsonType.SIMPLE_LINK),
    STATUS_LINK("2", JsonType.STATUS_LINK),
    METRIC_LINK("3", JsonType.METRIC_LINK);
    public final String id;
    public final String jsonType;

    LinkType(String id, String jsonType) {
        this.id = id;
        this.jsonType = jsonType;
    }

    /**
     * Matches with String.equals, so a null id matches nothing and, like any unknown id, ends in
     * IllegalArgumentException.
     */
    public static LinkType fromId(String id) {
        for (LinkType linkType : LinkType.values()) {
            if (linkType.id.equals(id)) {
                return linkType;
            }
        }

        throw new IllegalArgumentException("Illegal LinkType id supplied : " + id);
    }

    public class JsonType {
        public static final String SIMPLE_LINK = "SIMPLE_LINK";
        public static final String STATUS_LINK = "STATUS_LINK";
        public static final String METRIC_LINK = "METRIC_LINK";
    }

    public class Properties {
        public static final String LAYER_KEY = "layer";
        public static final String LAYER_VALUE = "Connection Layer";
        public static final String LAYER_NUMERICAL_VALUE = "103";
    }

}
