/*
 * Supplies fixed values for the BBDO category IDs and the header geometry. The category IDs are 1
 * to 7 plus 65535 for the internal type. The header fields fit end to end inside 16 units, which
 * getHeaderSize reports.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.type.broker;

import com.dorvevia.studio.map.server.business.broker.bbdo.type.IBrokerTypes;

public class BrokerTypes implements IBrokerTypes {

    /**
     * Constant that holds the type ID for 'bbdo_nebtype' event.
     *
     * @return the 'bbdo_nebtype' event type ID
     */
    @Override
    public int getBbdoNebType() {
        return 1;
    }

    /**
     * Constant that holds the type ID for 'bbdo_bbdo_type' event.
     *
     * @return the 'bbdo_bbdo_type' event type ID
     */
    @Override
    public int getBbdoBbdoType() {
        return 2;
    }

    /**
     * Constant that holds the type ID for 'bbdo_correlation_type'
     *
     * @return the 'bbdo_correlation_type' type ID
     */
    @Override
    public int getBbdoCorrelationType() {
        // Correlation returns 4 and storage returns 3, so the values don't follow the order the
        // methods are declared in.
        return 4;
    }

    /**
     * Constant that holds the type ID for 'bbdo_storage_type' event.
     *
     * @return the 'bbdo_storage_type' event type ID
     */
    @Override
    public int getBbdoStorageType() {
        return 3;
    }

    /**
     * Constant that holds the type ID for 'bbdo_dumper_type' event.
     *
     * @return the 'bbdo_dumper_type' event type ID
     */
    @Override
    public int getBbdoDumperType() {
        return 5;
    }

    /**
     * Constant that holds the type ID for 'bbdo_bam_type' event.
     *
     * @return the 'bbdo_bam_type' event type ID
     */
    @Override
    public int getBbdoBamType() {
        return 6;
    }

    /**
     * Constant that holds the type ID for 'bbdo_internal_type' event.
     *
     * @return the 'bbdo_internal_type' event type ID
     */
    @Override
    public int getBbdoInternalType() {
        // 65535 lies far outside the 1 to 7 range of the other category IDs.
        return 65535;
    }

    /**
     * Constant that holds the type ID for 'bbdo_ext_cmd_type'
     *
     * @return the 'bbdo_ext_cmd_type' type ID
     */
    @Override
    public int getBbdoExtCmdType() {
        return 7;
    }

    @Override
    public int getLengthSize() {
        return 2;
    }

    @Override
    public int getVersionResponse() {
        return 1;
    }

    @Override
    public int getIdSize() {
        return 4;
    }

    @Override
    public int getIdPos() {
        return 4;
    }

    @Override
    public int getSourceIdSize() {
        return 4;
    }

    @Override
    public int getDestinationIdPos() {
        // Derived from the fields before it: source at 8 plus source size 4 gives 12. The
        // destination field then runs to the header end, 16 minus 12, which is 4 units.
        return 12;
    }

    @Override
    public int getSourceIdPos() {
        return 8;
    }

    @Override
    public int getLengthPos() {
        return 2;
    }

    @Override
    public int getChecksumPos() {
        return 0;
    }

    @Override
    public int getChecksumSize() {
        return 2;
    }

    @Override
    public int getHeaderSize() {
        // Equals the layout traced from the start: checksum at 0 for 2, length at 2 for 2, ID at 4
        // for 4, source at 8 for 4, destination at 12 up to 16. Changing any size or position
        // without updating this value would misplace everything read after the header.
        return 16;
    }
}
