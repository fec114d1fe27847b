/*
 * Gives the NEB event IDs fixed values from 1 to 32, each used exactly once. NOTIFICATION returns
 * -1 instead. The methods are ordered for reading, not by value, so check the numbers before
 * adding a type.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.type.broker;

import com.dorvevia.studio.map.server.business.broker.bbdo.type.INebTypes;

public class BrokerNebTypes implements INebTypes {

    @Override
    public int ACKNOWLEDGEMENT() {
        return 1;
    }

    @Override
    public int COMMENT() {
        return 2;
    }

    @Override
    public int CUSTOM_VARIABLE() {
        return 3;
    }

    @Override
    public int CUSTOM_VARIABLE_STATUS() {
        return 4;
    }

    @Override
    public int DOWNTIME() {
        return 5;
    }

    @Override
    public int EVENT_HANDLER() {
        return 6;
    }

    @Override
    public int FLAPPING_STATUS() {
        return 7;
    }

    @Override
    public int HOST_CHECK() {
        return 8;
    }

    @Override
    public int HOST_DEPENDENCY() {
        return 9;
    }

    @Override
    public int HOST_GROUP() {
        return 10;
    }

    @Override
    public int HOST_GROUP_MEMBER() {
        return 11;
    }

    @Override
    public int HOST() {
        return 12;
    }

    @Override
    public int HOST_PARENT() {
        return 13;
    }

    @Override
    public int HOST_STATUS() {
        return 14;
    }

    @Override
    public int INSTANCE() {
        return 15;
    }

    @Override
    public int INSTANCE_CONFIGURATION() {
        // Returns 25, even though it is placed between INSTANCE (15) and INSTANCE_STATUS (16). The
        // values 1 to 24 are taken in sequence by the unprefixed types declared in the interface.
        return 25;
    }

    @Override
    public int INSTANCE_STATUS() {
        return 16;
    }

    @Override
    public int INSTANCE_RESPONSIVE() {
        return 26;
    }

    @Override
    public int LOG_ENTRY() {
        return 17;
    }

    @Override
    public int MODULE() {
        return 18;
    }

    @Override
    public int SERVICE_CHECK() {
        return 19;
    }

    @Override
    public int SERVICE_DEPENDENCY() {
        return 20;
    }

    @Override
    public int SERVICE_GROUP() {
        return 21;
    }

    @Override
    public int SERVICE_GROUP_MEMBER() {
        return 22;
    }

    @Override
    public int SERVICE() {
        return 23;
    }

    @Override
    public int SERVICE_STATUS() {
        return 24;
    }

    @Override
    public int NOTIFICATION() {
        // Returns -1, outside the 1 to 32 range, so no positive event type ID equals
        // NOTIFICATION().
        return -1;
    }

    @Override
    public int PB_SERVICE() {
        // The PB_ types take 27 to 32, continuing after INSTANCE_RESPONSIVE (26) without a gap.
        return 27;
    }

    @Override
    public int PB_ADAPTIVE_SERVICE() {
        return 28;
    }

    @Override
    public int PB_SERVICE_STATUS() {
        return 29;
    }

    @Override
    public int PB_HOST() {
        return 30;
    }

    @Override
    public int PB_ADAPTIVE_HOST() {
        return 31;
    }

    @Override
    public int PB_HOST_STATUS() {
        return 32;
    }
}
