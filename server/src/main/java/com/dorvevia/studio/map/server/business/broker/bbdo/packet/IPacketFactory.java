package com.dorvevia.studio.map.server.business.broker.bbdo.packet;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;

/**
 * Interface to factory from broker version
 */
public interface IPacketFactory {

    /**
     * Create a packet base on type
     * @param buffer the raw packet
     * @return the packet
     */
    BrokerPacket createPacket(BufferOffset buffer);

    /**
     * create a version request packet
     * @param enableTls true if tls is activated , false otherwise
     * @param pbEnabled true if protobuf packet type must be processed
     * @return the packet
     */
    BrokerPacket createVersionRequestPacket(boolean enableTls, boolean pbEnabled);
}
