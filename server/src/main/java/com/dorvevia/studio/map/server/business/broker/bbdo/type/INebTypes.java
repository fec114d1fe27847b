/*
 * Declares accessors for the numeric type IDs of NEB monitoring events, such as acknowledgements,
 * comments, downtimes, hosts, services, their groups and statuses, instances, log entries and
 * modules. It also declares a set of PB_-prefixed host and service types. BrokerNebTypes
 * implements it with fixed numbers. Method declaration order doesn't follow the numbering:
 * INSTANCE_CONFIGURATION and INSTANCE_RESPONSIVE sit beside INSTANCE here but return 25 and 26 in
 * BrokerNebTypes, while INSTANCE_STATUS returns 16. Read IDs through the methods, never by
 * position.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.type;

/**
 * The PB_ methods are separate types from their unprefixed counterparts, and each has its own
 * number. For example, in BrokerNebTypes HOST returns 12 while PB_HOST returns 30, and
 * SERVICE_STATUS returns 24 while PB_SERVICE_STATUS returns 29. A comparison against HOST()
 * therefore never matches a PB_HOST event, so code that handles both must check both IDs.
 * NOTIFICATION is declared like the rest, but the shown implementation returns -1 for it, outside
 * the 1 to 32 range the other methods use.
 */
public interface INebTypes {
    /**
     * Constant that holds the type ID for 'ACKNOWLEDGEMENT' event.
     *
     * @return the 'ACKNOWLEDGEMENT' type ID
     */
    int ACKNOWLEDGEMENT();

    /**
     * Constant that holds the type ID for 'COMMENT' event.
     *
     * @return the 'COMMENT' type ID
     */
    int COMMENT();

    /**
     * Constant that holds the type ID for 'CUSTOM_VARIABLE' event.
     *
     * @return the 'CUSTOM_VARIABLE' type ID
     */
    int CUSTOM_VARIABLE();

    /**
     * Constant that holds the type ID for 'CUSTOM_VARIABLE_STATUS' event.
     *
     * @return the 'CUSTOM_VARIABLE_STATUS' type ID
     */
    int CUSTOM_VARIABLE_STATUS();

    /**
     * Constant that holds the type ID for 'DOWNTIME' event.
     *
     * @return the 'DOWNTIME' type ID
     */
    int DOWNTIME();

    /**
     * Constant that holds the type ID for 'EVENT_HANDLER' event.
     *
     * @return the 'EVENT_HANDLER' type ID
     */
    int EVENT_HANDLER();

    /**
     * Constant that holds the type ID for 'FLAPPING_STATUS' event.
     *
     * @return the 'FLAPPING_STATUS' type ID
     */
    int FLAPPING_STATUS();

    /**
     * Constant that holds the type ID for 'HOST_CHECK' event.
     *
     * @return the 'HOST_CHECK' type ID
     */
    int HOST_CHECK();

    /**
     * Constant that holds the type ID for 'HOST_DEPENDENCY' event.
     *
     * @return the 'HOST_DEPENDENCY' type ID
     */
    int HOST_DEPENDENCY();

    /**
     * Constant that holds the type ID for 'HOST_GROUP' event.
     *
     * @return the 'HOST_GROUP' type ID
     */
    int HOST_GROUP();

    /**
     * Constant that holds the type ID for 'HOST_GROUP_MEMBER'
     *
     * @return the 'HOST_GROUP_MEMBER' type ID
     */
    int HOST_GROUP_MEMBER();

    /**
     * Constant that holds the type ID for 'HOST'
     *
     * @return the 'HOST' type ID
     */
    int HOST();

    /**
     * Constant that holds the type ID for 'HOST_PARENT' event.
     *
     * @return the 'HOST_PARENT' event type ID
     */
    int HOST_PARENT();

    /**
     * Constant that holds the type ID for 'HOST_STATUS' event.
     *
     * @return the 'HOST_STATUS' event type ID
     */
    int HOST_STATUS();

    /**
     * Constant that holds the type ID for 'INSTANCE' event.
     *
     * @return the 'INSTANCE' event type ID
     */
    int INSTANCE();

    /**
     * Constant that holds the type ID for 'INSTANCE_CONFIGURATION'
     *
     * @return the 'INSTANCE_CONFIGURATION' type ID
     */
    int INSTANCE_CONFIGURATION();

    /**
     * Constant that holds the type ID for 'INSTANCE_STATUS' event.
     *
     * @return the 'INSTANCE_STATUS' event type ID
     */
    int INSTANCE_STATUS();

    /**
     * Constant that holds the type ID for 'LOG_ENTRY' event.
     *
     * @return the 'LOG_ENTRY' event type ID
     */
    int LOG_ENTRY();

    /**
     * Constant that holds the type ID for 'MODULE'
     *
     * @return the 'MODULE' type ID
     */
    int MODULE();

    /**
     * Constant that holds the type ID for 'NOTIFICATION' event.
     *
     * @return the 'NOTIFICATION' event type ID
     */
    int NOTIFICATION();

    /**
     * Constant that holds the type ID for 'SERVICE_CHECK' event.
     *
     * @return the 'SERVICE_CHECK' event type ID
     */
    int SERVICE_CHECK();

    /**
     * Constant that holds the type ID for 'SERVICE_DEPENDENCY' event.
     *
     * @return the 'SERVICE_DEPENDENCY' event type ID
     */
    int SERVICE_DEPENDENCY();

    /**
     * Constant that holds the type ID for 'SERVICE_GROUP' event.
     *
     * @return the 'SERVICE_GROUP' event type ID
     */
    int SERVICE_GROUP();

    /**
     * Constant that holds the type ID for 'SERVICE_GROUP_MEMBER'
     *
     * @return the 'SERVICE_GROUP_MEMBER' type ID
     */
    int SERVICE_GROUP_MEMBER();

    /**
     * Constant that holds the type ID for 'SERVICE' event.
     *
     * @return the 'SERVICE' event type ID
     */
    int SERVICE();

    /**
     * Constant that holds the type ID for 'SERVICE_STATUS' event.
     *
     * @return the 'SERVICE_STATUS' event type ID
     */
    int SERVICE_STATUS();

    /**
     * Constant that holds the type ID for 'INSTANCE_RESPONSIVE'
     *
     * @return the 'INSTANCE_RESPONSIVE' type ID
     */
    int INSTANCE_RESPONSIVE();

    /**
     * Constant that holds the type ID for 'PB_SERVICE'
     *
     * @return the 'PB_SERVICE' type ID
     */
    int PB_SERVICE();

    /**
     * Constant that holds the type ID for 'PB_ADAPTIVE_SERVICE'
     *
     * @return the 'PB_ADAPTIVE_SERVICE' type ID
     */
    int PB_ADAPTIVE_SERVICE();

    /**
     * Constant that holds the type ID for 'PB_SERVICE_STATUS'
     *
     * @return the 'PB_SERVICE_STATUS' type ID
     */
    int PB_SERVICE_STATUS();

    /**
     * Constant that holds the type ID for 'PB_HOST'
     *
     * @return the 'PB_HOST' type ID
     */
    int PB_HOST();

    /**
     * Constant that holds the type ID for 'PB_ADAPTIVE_HOST'
     *
     * @return the 'PB_ADAPTIVE_HOST' type ID
     */
    int PB_ADAPTIVE_HOST();

    /**
     * Constant that holds the type ID for 'PB_HOST_STATUS'
     *
     * @return the 'PB_HOST_STATUS' type ID
     */
    int PB_HOST_STATUS();
}
