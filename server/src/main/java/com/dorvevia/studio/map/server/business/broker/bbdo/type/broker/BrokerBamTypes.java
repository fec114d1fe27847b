/*
 * Gives the BAM event and signal IDs fixed values. Every method except BOOL_STATUS returns a
 * distinct number from 1 to 17.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.type.broker;

import com.dorvevia.studio.map.server.business.broker.bbdo.type.IBamTypes;

public class BrokerBamTypes implements IBamTypes {

    @Override
    public int BA_STATUS() {
        return 1;
    }

    @Override
    public int BOOL_STATUS() {
        // Returns -1, the only negative value here, so it never equals any positive ID returned by
        // the other methods.
        return -1;
    }

    @Override
    public int KPI_STATUS() {
        return 2;
    }

    @Override
    public int META_SERVICE_STATUS() {
        return 3;
    }

    @Override
    public int BA_EVENT() {
        return 4;
    }

    @Override
    public int KPI_EVENT() {
        return 5;
    }

    @Override
    public int BA_DURATION_EVENT() {
        return 6;
    }

    @Override
    public int DIMENSION_BA_EVENT() {
        return 7;
    }

    @Override
    public int DIMENSION_KPI_EVENT() {
        return 8;
    }

    @Override
    public int DIMENSION_BA_BV_RELATION_EVENT() {
        return 9;
    }

    @Override
    public int DIMENSION_BV_EVENT() {
        return 10;
    }

    @Override
    public int DIMENSION_TRUNCATE_TABLE_SIGNAL() {
        return 11;
    }

    @Override
    public int REBUILD() {
        return 12;
    }

    @Override
    public int DIMENSION_TIMEPERIOD() {
        return 13;
    }

    @Override
    public int DIMENSION_BA_TIMEPERIOD_RELATION() {
        return 14;
    }

    @Override
    public int DIMENSION_TIMEPERIOD_EXCEPTION() {
        return 15;
    }

    @Override
    public int DIMENSION_TIMEPERIOD_EXCLUSION() {
        return 16;
    }

    @Override
    public int INHERITED_DOWNTIME() {
        // 17 is the highest ID in use. The values 1 through 17 each appear exactly once, so a new
        // type that reuses one would collide with an existing event.
        return 17;
    }

}
