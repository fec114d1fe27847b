/*
 * Gives each built-in flag an enum constant carrying its short id from BuiltinDefinitionList, so
 * getId on ACKNOWLEDGED returns -10.
 */
package com.dorvevia.studio.map.server.model.map.status.definition;

public enum Flag {
    ACKNOWLEDGED(BuiltinDefinitionList.FLAG_ACKNOWLEDGED),
    DOWNTIME(BuiltinDefinitionList.FLAG_DOWNTIME),
    FLAPPING(BuiltinDefinitionList.FLAG_FLAPPING),
    CONTAINS_ACKNOWLEDGED(BuiltinDefinitionList.FLAG_CONTAIN_ACKNOWLEDGED),
    CONTAINS_DOWNTIME(BuiltinDefinitionList.FLAG_CONTAIN_DOWNTIME),
    CONTAINS_FLAPPING(BuiltinDefinitionList.FLAG_CONTAIN_FLAPPING),
    POLLER_DOWN(BuiltinDefinitionList.FLAG_POLLER_DOWN),
    POLLER_GHOST(BuiltinDefinitionList.FLAG_POLLER_GHOST),
    PARTIAL(BuiltinDefinitionList.FLAG_PARTIAL);

    private final short id;

    /**
     * Ids are read from BuiltinDefinitionList as the enum loads, so that class's duplicate check
     * and validation run first.
     */
    Flag(short id) {
        this.id = id;
    }

    public short getId() {
        return id;
    }
}
