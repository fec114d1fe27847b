/*
 * Maps each host state id to a constant and a rank. Lookup works by numeric id or by
 * case-insensitive name.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.map.status.definition.BuiltinDefinitionList;

import java.util.Arrays;

import lombok.Getter;

@Getter
public enum HostStatus implements Status {

    DOWN(BuiltinDefinitionList.STATUS_ID_DOWN, 2),
    UNREACHABLE(BuiltinDefinitionList.STATUS_ID_UNREACHABLE, 5),
    PENDING(BuiltinDefinitionList.STATUS_ID_PENDING, 9),
    UP(BuiltinDefinitionList.STATUS_ID_UP, 7),
    NA(BuiltinDefinitionList.STATUS_ID_NA, 11),
    DEFAULT(((short)0), 13);

    private final short id;
    private final int rank;

    /**
     * Scans the constants in declaration order and returns the first with a matching id. An
     * unknown id throws IllegalArgumentException.
     */
    public static HostStatus fromId(short id) {
        for (HostStatus status : HostStatus.values()) {
            if (status.id == id) {
                return status;
            }
        }
        throw new IllegalArgumentException("Illegal HostStatus id supplied : " + id);
    }

    /**
     * Trims and upper-cases the name, so " up " gives UP. On failure, the rethrown message lists
     * every allowed constant.
     */
    public static HostStatus fromString(String name) {
        try {
            return HostStatus.valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException iae) {
            throw new IllegalArgumentException("No HostStatus for value : " + name + ". Allowed values : " + Arrays.asList(HostStatus.values()));
        }
    }

    HostStatus(short id, int rank) {
        this.id = id;
        this.rank = rank;
    }
}
