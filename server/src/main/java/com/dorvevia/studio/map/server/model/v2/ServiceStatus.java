/*
 * Maps the built-in status ids to service states, each with a rank. A lower rank means a worse
 * state for Status.worstBetween, from CRITICAL at 1 to DEFAULT at 12.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.map.status.definition.BuiltinDefinitionList;
import lombok.AllArgsConstructor;

import java.util.Arrays;

@AllArgsConstructor
public enum ServiceStatus implements Status {
    CRITICAL(BuiltinDefinitionList.STATUS_ID_CRITICAL, 1),
    WARNING(BuiltinDefinitionList.STATUS_ID_WARNING, 3),
    UNKNOWN(BuiltinDefinitionList.STATUS_ID_UNKNOW, 4),
    OK(BuiltinDefinitionList.STATUS_ID_OK, 6),
    PENDING(BuiltinDefinitionList.STATUS_ID_PENDING, 8),
    NA(BuiltinDefinitionList.STATUS_ID_NA, 10),
    DEFAULT((short) 0, 12),
    ;

    private final short id;
    private final int rank;

    /**
     * Searches the constants in order. An id that no constant carries throws
     * IllegalArgumentException rather than returning DEFAULT.
     */
    public static ServiceStatus fromId(short id) {
        for (ServiceStatus status : values()) {
            if (status.id == id) {
                return status;
            }
        }
        throw new IllegalArgumentException("Illegal ServiceStatus id supplied : " + id);
    }

    /**
     * Trims and upper-cases the name first, so " warning " gives WARNING. An unknown name is
     * rethrown with a message listing the allowed values.
     */
    public static ServiceStatus fromString(String name) {
        try {
            return ServiceStatus.valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException iae) {
            throw new IllegalArgumentException("No ServiceStatus for value : " + name + ". Allowed values : " + Arrays.asList(ServiceStatus.values()));
        }
    }

    public short getId() {
        return id;
    }

    @Override
    public int getRank() {
        return rank;
    }
}
