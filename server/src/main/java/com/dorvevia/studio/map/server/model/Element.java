/*
 * Catalogues the kinds of items a map can hold and gives each an integer id and a JSON type
 * string. The is* checks sort them into resource, media and widget groups. Several ids are built
 * by adding a Resource or Media id to PREFIX, so those enums and this one must change together.
 * fromId turns a stored id back into a constant, and the is* checks then pick its group.
 */
package com.dorvevia.studio.map.server.model;

public enum Element {
    PREFIX(3000, ""),
    GATE(40, ""),
    CONTAINER(3001, ""),
    LINK_TEMPLATE(2001, ""),

    /**
     * Derived ids: HOST_GROUP is 3000 + 2 = 3002, HOST 3003, SERVICE_GROUP 3004, SERVICE 3005,
     * META_SERVICE 3006 and BUSINESS_ACTIVITY 3000 + 11 = 3011. PREFIX must stay declared above
     * these constants so that reading PREFIX.id here stays a legal reference.
     */
    HOST_GROUP(PREFIX.id + Resource.HOST_GROUP.id, JsonType.HOST_GROUP),
    HOST(PREFIX.id + Resource.HOST.id, JsonType.HOST),
    SERVICE_GROUP(PREFIX.id + Resource.SERVICE_GROUP.id, JsonType.SERVICE_GROUP),
    SERVICE(PREFIX.id + Resource.SERVICE.id, JsonType.SERVICE),
    META_SERVICE(PREFIX.id + Resource.META_SERVICE.id, JsonType.META_SERVICE),
    BUSINESS_ACTIVITY(PREFIX.id + Resource.BUSINESS_ACTIVITY.id, JsonType.BUSINESS_ACTIVITY),

    OUTPUT(5010, JsonType.OUTPUT),
    GAUGE(5020, JsonType.GAUGE),
    LINE_CHART(5030, JsonType.LINE_CHART),
    PIE_CHART(5040, JsonType.PIE_CHART),
    PROCESS(5050, JsonType.PROCESS),
    LINK_LEGEND(5041, JsonType.LINK_LEGEND),

    /**
     * IMAGE comes to 3000 + 51 = 3051. URL has a fixed 3070, yet isMedia still counts it as media.
     */
    IMAGE(PREFIX.id + Media.IMAGE.id, JsonType.IMAGE),
    URL(3070, JsonType.URL),

    /**
     * SHAPE is 3060 and LINK 3100; like GATE and the first four constants, they carry an empty
     * JSON type.
     */
    SHAPE(PREFIX.id + 60, ""),
    LINK(PREFIX.id + 100, "");

    public final int id;
    public final String jsonType;

    Element(int id, String jsonType) {
        this.id = id;
        this.jsonType = jsonType;
    }

    /**
     * Scans in declaration order and returns null, not an exception, for an unknown id, so callers
     * must check the result.
     */
    public static Element fromId(int id) {
        for (Element element : Element.values()) {
            if (element.id == id) {
                return element;
            }
        }

        return null;
    }

    public boolean isResource() {
        return
            this.id == HOST_GROUP.id ||
                this.id == HOST.id ||
                this.id == SERVICE_GROUP.id ||
                this.id == SERVICE.id ||
                this.id == META_SERVICE.id ||
                this.id == BUSINESS_ACTIVITY.id;
    }

    public boolean isMedia() {
        return
            this.id == IMAGE.id ||
                this.id == URL.id;
    }

    public boolean isWidget() {
        return
            this.id == OUTPUT.id ||
                this.id == GAUGE.id ||
                this.id == LINE_CHART.id ||
                this.id == PIE_CHART.id ||
                this.id == PROCESS.id ||
                this.id == LINK_LEGEND.id;
    }

    public class JsonType {
        public static final String HOST_GROUP = "HOST_GROUP";
        public static final String HOST = "HOST";
        public static final String SERVICE_GROUP = "SERVICE_GROUP";
        public static final String SERVICE = "SERVICE";
        public static final String META_SERVICE = "META_SERVICE";
        public static final String BUSINESS_ACTIVITY = "BUSINESS_ACTIVITY";
        public static final String OUTPUT = "OUTPUT";
        public static final String GAUGE = "GAUGE";
        public static final String LINE_CHART = "LINE_CHART";
        public static final String PIE_CHART = "PIE_CHART";
        public static final String PROCESS = "PROCESS";
        public static final String LINK_LEGEND = "LINK_LEGEND";
        public static final String IMAGE = "IMAGE";
        public static final String URL = "URL";
    }

}
