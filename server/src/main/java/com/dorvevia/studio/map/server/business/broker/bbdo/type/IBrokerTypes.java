/*
 * Declares the top-level BBDO category IDs and the header layout: where the checksum, length, ID,
 * source and destination fields start, how large most of them are, and the total header size.
 * BrokerTypes supplies fixed values, so header-handling code takes offsets and sizes from one
 * object.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.type;

public interface IBrokerTypes {
    /**
     * Constant that holds the type ID for 'bbdo_nebtype' event.
     *
     * @return the 'bbdo_nebtype' event type ID
     */
    int getBbdoNebType();

    /**
     * Constant that holds the type ID for 'bbdo_bbdo_type' event.
     *
     * @return the 'bbdo_bbdo_type' event type ID
     */
    int getBbdoBbdoType();

    /**
     * Constant that holds the type ID for 'bbdo_correlation_type'
     *
     * @return the 'bbdo_correlation_type' type ID
     */
    int getBbdoCorrelationType();

    /**
     * Constant that holds the type ID for 'bbdo_storage_type' event.
     *
     * @return the 'bbdo_storage_type' event type ID
     */
    int getBbdoStorageType();

    /**
     * Constant that holds the type ID for 'bbdo_dumper_type' event.
     *
     * @return the 'bbdo_dumper_type' event type ID
     */
    int getBbdoDumperType();

    /**
     * Constant that holds the type ID for 'bbdo_bam_type' event.
     *
     * @return the 'bbdo_bam_type' event type ID
     */
    int getBbdoBamType();

    /**
     * Constant that holds the type ID for 'bbdo_internal_type' event.
     *
     * @return the 'bbdo_internal_type' event type ID
     */
    int getBbdoInternalType();

    /**
     * Constant that holds the type ID for 'bbdo_ext_cmd_type'
     *
     * @return the 'bbdo_ext_cmd_type' type ID
     */
    int getBbdoExtCmdType();

    /**
     * Position methods give offsets counted from the header start, in the same unit as the size
     * methods. There is no destination size; it follows from getHeaderSize minus
     * getDestinationIdPos.
     */
    int getLengthSize();

    int getVersionResponse();

    int getIdSize();

    int getIdPos();

    int getSourceIdSize();

    int getDestinationIdPos();

    int getSourceIdPos();

    int getLengthPos();

    int getChecksumPos();

    int getChecksumSize();

    int getHeaderSize();
}
