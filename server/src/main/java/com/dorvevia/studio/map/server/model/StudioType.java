/*
 * Lists further object kinds by integer id, with negative ids for DEFAULT and SESSION.
 */
package com.dorvevia.studio.map.server.model;

public enum StudioType {
    MESSAGE(7050),
    STATUS(1000),
    RELATION(210),
    RELATION_LINK(230),
    DEFAULT(-1),
    DOWNTIME(1200),
    SCOPE(64),
    INHERITANCE_RULE(50),
    SESSION(-10),
    STATUS_DEFINITION(4000),
    FLAG_DEFINITION(4001),
    COMMAND_DESCRIPTOR(4002);

    public final int id;

    StudioType(int id) {
        this.id = id;
    }

    /**
     * Unlike the null-returning lookups in Element, Media and Resource, this one throws
     * IllegalArgumentException for an unknown id.
     */
    public static StudioType fromId(int id) {
        for (StudioType type : StudioType.values()) {
            if (type.id == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("Illegal StudioType id supplied : " + id);
    }
}
