/*
 * Registers the built-in status and flag definitions at class load. Each public id passes through
 * createDefinition, which records it and rejects duplicates. The static block then builds a named
 * Definition for each id into STATUS or FLAGS, and validate checks that every recorded id got one.
 * Any failure throws during class initialization, so the first use of this class, or of Flag or
 * StatusConverter, which read its ids, fails.
 */
package com.dorvevia.studio.map.server.model.map.status.definition;

import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.map.status.definition.impl.Definition;

import java.util.HashSet;
import java.util.Set;

public class BuiltinDefinitionList {
    private static final Set<Definition> FLAGS = new HashSet<>(12);

    private static final Set<Definition> STATUS = new HashSet<>(12);

    /**
     * Must be declared above the id constants: static fields initialize in textual order, and
     * createDefinition would hit a null set if this came later.
     */
    private static final Set<Short> DEFINITIONS = new HashSet<>(24);

    /**
     * Ids count down from -1 with no gaps; a new one needs an unused value such as -19, since
     * reusing -18 makes createDefinition throw.
     */
    public static final short STATUS_ID_OK = createDefinition((short) -1);

    public static final short STATUS_ID_WARNING = createDefinition((short) -2);

    public static final short STATUS_ID_CRITICAL = createDefinition((short) -3);

    public static final short STATUS_ID_UNKNOW = createDefinition((short) -4);

    public static final short STATUS_ID_UP = createDefinition((short) -5);

    public static final short STATUS_ID_DOWN = createDefinition((short) -6);

    public static final short STATUS_ID_UNREACHABLE = createDefinition((short) -7);

    public static final short STATUS_ID_PENDING = createDefinition((short) -8);

    public static final short STATUS_ID_NA = createDefinition((short) -9);

    public static final short FLAG_ACKNOWLEDGED = createDefinition((short) -10);

    public static final short FLAG_DOWNTIME = createDefinition((short) -11);

    public static final short FLAG_FLAPPING = createDefinition((short) -12);

    public static final short FLAG_CONTAIN_ACKNOWLEDGED = createDefinition((short) -13);

    public static final short FLAG_CONTAIN_DOWNTIME = createDefinition((short) -14);

    public static final short FLAG_CONTAIN_FLAPPING = createDefinition((short) -15);

    public static final short FLAG_POLLER_DOWN = createDefinition((short) -16);

    public static final short FLAG_POLLER_GHOST = createDefinition((short) -17);

    public static final short FLAG_PARTIAL = createDefinition((short) -18);

    static {
        // Runs after all id constants above are set; status names go into STATUS with the status
        // definition type, and flag names into FLAGS with the flag type.
        STATUS.add(new Definition(STATUS_ID_OK, StudioType.STATUS_DEFINITION.id, "OK"));
        STATUS.add(new Definition(STATUS_ID_WARNING, StudioType.STATUS_DEFINITION.id, "WARNING"));
        STATUS.add(new Definition(STATUS_ID_CRITICAL, StudioType.STATUS_DEFINITION.id, "CRITICAL"));
        STATUS.add(new Definition(STATUS_ID_UNKNOW, StudioType.STATUS_DEFINITION.id, "UNKNOW"));
        STATUS.add(new Definition(STATUS_ID_UP, StudioType.STATUS_DEFINITION.id, "UP"));
        STATUS.add(new Definition(STATUS_ID_DOWN, StudioType.STATUS_DEFINITION.id, "DOWN"));
        STATUS.add(new Definition(STATUS_ID_UNREACHABLE, StudioType.STATUS_DEFINITION.id, "UNREACHABLE"));
        STATUS.add(new Definition(STATUS_ID_PENDING, StudioType.STATUS_DEFINITION.id, "PENDING"));
        STATUS.add(new Definition(STATUS_ID_NA, StudioType.STATUS_DEFINITION.id, "N/A"));

        FLAGS.add(new Definition(FLAG_ACKNOWLEDGED, StudioType.FLAG_DEFINITION.id, "ACKNOWLEDGED"));
        FLAGS.add(new Definition(FLAG_DOWNTIME, StudioType.FLAG_DEFINITION.id, "DOWNTIME"));
        FLAGS.add(new Definition(FLAG_FLAPPING, StudioType.FLAG_DEFINITION.id, "FLAPPING"));
        FLAGS.add(new Definition(FLAG_CONTAIN_ACKNOWLEDGED, StudioType.FLAG_DEFINITION.id, "CONTAIN "
                + "ACKNOWLEDGED"));
        FLAGS.add(new Definition(FLAG_CONTAIN_DOWNTIME, StudioType.FLAG_DEFINITION.id, "CONTAIN DOWNTIME"));
        FLAGS.add(new Definition(FLAG_CONTAIN_FLAPPING, StudioType.FLAG_DEFINITION.id, "CONTAIN FLAPPING"));
        FLAGS.add(new Definition(FLAG_POLLER_DOWN, StudioType.FLAG_DEFINITION.id, "Poller down"));
        FLAGS.add(new Definition(FLAG_POLLER_GHOST, StudioType.FLAG_DEFINITION.id, "Poller ghost"));
        FLAGS.add(new Definition(FLAG_PARTIAL, StudioType.FLAG_DEFINITION.id, "Status partiel"));

        // With 18 ids recorded and 9 entries in each set, validate passes; an id that is created
        // but never added here leaves 19 against 18 and throws.
        validate();
    }

    private static final short createDefinition(final short id) {
        // Set.add returns false for an id already recorded, which throws here; on success the id
        // is returned unchanged so it can initialize the constant.
        if (!DEFINITIONS.add(id)) {
            throw new IllegalStateException("Type '" + id + "' already defined, it will be ignored");
        }
        return id;
    }

    private static void validate() {
        if (DEFINITIONS.size() != STATUS.size() + FLAGS.size()) {
            throw new IllegalStateException("Definition defined but missing status or flag");
        }
    }

    /**
     * Private constructor: the class only holds static definitions.
     */
    private BuiltinDefinitionList() {
    }
}
