/*
 * Declares accessors for the numeric type IDs of BAM events and signals. Each ID is a no-argument
 * method rather than a constant field, so the implementing class decides the numbers.
 * BrokerBamTypes is the implementation shown, returning fixed values 1 to 17 plus -1 for
 * BOOL_STATUS. Code written against this interface reads IDs from an instance instead of literals,
 * so changing the implementation changes every ID in one place.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.type;

/**
 * The interface puts no range or uniqueness rule on the returned values. Callers compare a
 * received ID with these results, so each method must return the same value on every call. Two
 * methods returning one value would make their events indistinguishable by number.
 */
public interface IBamTypes {
    /**
     * Constant that holds the type ID for 'BA_STATUS' event
     *
     * @return the 'BA_STATUS' event type ID
     */
    int BA_STATUS();

    /**
     * Constant that holds the type ID for 'BOOL_STATUS' event.
     *
     * @return the 'BOOL_STATUS'
     */
    int BOOL_STATUS();

    /**
     * Constant that holds the type ID for 'KPI_STATUS' event.
     *
     * @return the 'KPI_STATUS' type ID.
     */
    int KPI_STATUS();

    /**
     * Constant that holds the type ID for 'META_SERVICE_STATUS' event.
     *
     * @return the 'META_SERVICE_STATUS' type ID.
     */
    int META_SERVICE_STATUS();

    /**
     * Constant that holds the type ID for 'BA_EVENT' event.
     *
     * @return the 'BA_EVENT' type ID.
     */
    int BA_EVENT();

    /**
     * Constant that holds the type ID for 'KPI_EVENT' event.
     *
     * @return the 'KPI_EVENT' type ID.
     */
    int KPI_EVENT();

    /**
     * Constant that holds the type ID for 'BA_DURATION_EVENT' event.
     *
     * @return the 'BA_DURATION_EVENT' type ID.
     */
    int BA_DURATION_EVENT();

    /**
     * Constant that holds the type ID for 'DIMENSION_BA_EVENT' event.
     *
     * @return the 'DIMENSION_BA_EVENT' type ID.
     */
    int DIMENSION_BA_EVENT();

    /**
     * Constant that holds the type ID for 'DIMENSION_KPI_EVENT' event.
     *
     * @return the 'DIMENSION_KPI_EVENT' type ID.
     */
    int DIMENSION_KPI_EVENT();

    /**
     * Constant that holds the type ID for 'DIMENSION_BA_BV_RELATION_EVENT' event.
     *
     * @return the 'DIMENSION_BA_BV_RELATION_EVENT' type ID.
     */
    int DIMENSION_BA_BV_RELATION_EVENT();

    /**
     * Constant that holds the type ID for 'DIMENSION_BV_EVENT' event.
     *
     * @return the 'DIMENSION_BV_EVENT' type ID.
     */
    int DIMENSION_BV_EVENT();

    /**
     * Constant that holds the type ID for 'DIMENSION_TRUNCATE_TABLE_SIGNAL' signal.
     *
     * @return the 'DIMENSION_TRUNCATE_TABLE_SIGNAL' type ID.
     */
    int DIMENSION_TRUNCATE_TABLE_SIGNAL();

    /**
     * Constant that holds the type ID for 'REBUILD' signal.
     *
     * @return the 'REBUILD' type ID.
     */
    int REBUILD();

    /**
     * Constant that holds the type ID for 'DIMENSION_TIMEPERIOD' signal.
     *
     * @return the 'DIMENSION_TIMEPERIOD' type ID.
     */
    int DIMENSION_TIMEPERIOD();

    /**
     * Constant that holds the type ID for 'DIMENSION_BA_TIMEPERIOD_RELATION' signal.
     *
     * @return the 'DIMENSION_BA_TIMEPERIOD_RELATION' type ID.
     */
    int DIMENSION_BA_TIMEPERIOD_RELATION();

    /**
     * Constant that holds the type ID for 'DIMENSION_TIMEPERIOD_EXCEPTION' signal.
     *
     * @return the 'DIMENSION_TIMEPERIOD_EXCEPTION' type ID.
     */
    int DIMENSION_TIMEPERIOD_EXCEPTION();

    /**
     * Constant that holds the type ID for 'DIMENSION_TIMEPERIOD_EXCLUSION' signal.
     *
     * @return the 'DIMENSION_TIMEPERIOD_EXCLUSION' type ID.
     */
    int DIMENSION_TIMEPERIOD_EXCLUSION();

    /**
     * Constant that holds the type ID for 'INHERITED_DOWNTIME' event.
     *
     * @return the 'INHERITED_DOWNTIME' event type ID.
     */
    int INHERITED_DOWNTIME();
}
