/*
 * Lists monitored and administrative object kinds by integer id. fromId returns null for an
 * unknown id, and isMatchingId tests a single id.
 */
package com.dorvevia.studio.map.server.model;

public enum Resource {
    USER(60),
    ACL_GROUP(61),
    ACL_RULE(62),
    PREFERENCE(63),

    POLLER(20),

    /**
     * These six ids are added to Element.PREFIX to build the matching Element ids, so editing one
     * shifts its Element id too.
     */
    HOST(3),
    HOST_GROUP(2),
    SERVICE(5),
    SERVICE_GROUP(4),
    META_SERVICE(6),
    BUSINESS_ACTIVITY(11),
    BUSINESS_ACTIVITY_GROUP(5001),
    KPI(12),
    BOOLEAN_KPI(13)
    ;

    public final int id;

    Resource(int id) {
        this.id = id;
    }

    public boolean isMatchingId(int id) {
        return this.id == id;
    }

    public static Resource fromId(int id) {
        for (Resource resource : Resource.values()) {
            if (resource.id == id) {
                return resource;
            }
        }

        return null;
    }

}
