/*
 * Rebuilds Broker messages that arrive split across several packets. A packet whose body length
 * field holds the maximum 65535 is treated as a fragment: its body is buffered and null is
 * returned until a packet with a shorter body ends the sequence. At that point a new packet is
 * built with one header and all bodies concatenated. Header positions and sizes all come from
 * BrokerConfiguration.INSTANCE.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.io.impl;

import com.dorvevia.studio.map.server.business.broker.bbdo.BinaryUtils;
import com.dorvevia.studio.map.server.business.broker.bbdo.CRC16CCITTX25;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Join packets received from Broker.
 */
public class PacketJoiner {
  // packet max size
  static final int MAX_USHORT_VALUE = 65535;

  /**
   * Get body size from packet header.
   *
   * @param header The header.
   *
   * @return buffer body size.
   */
  private static int getBodySize(byte[] header) {
    return BinaryUtils.getUnsignedShort(header, BrokerConfiguration.INSTANCE.getLengthPos());
  }

  /**
   * Get packet categorie.
   *
   * @param header The header.
   *
   * @return buffer categorie.
   */
  private static int getCategory(byte[] header) {
    return BinaryUtils.getUnsignedShort(header, BrokerConfiguration.INSTANCE.getIdPos());
  }

  /**
   * Get packet type.
   *
   * @param header The header.
   *
   * @return buffer type.
   */
  private static int getType(byte[] header) {
    // The type is the two bytes right after the category at the id position.
    return BinaryUtils.getUnsignedShort(header, BrokerConfiguration.INSTANCE.getIdPos() + 2);
  }


  // ByteArrayOutputStream to store multiple packets
  private final ByteArrayOutputStream stream = new ByteArrayOutputStream();

  // packet header param
  private int category = 0;
  private int type = 0;

  /**
   * Constructor.
   */
  public PacketJoiner() {
    // does nothing
  }

  /**
   * Join packet received from Broker.
   *
   * @param packet The packet to join/
   *
   * @return The joined packet.
   *
   * @throws IOException
   */
  public byte[] joinPacket(byte[] packet) throws IOException {
    final int packetBodySize = getBodySize(packet);
    // The common case is an ordinary packet with nothing buffered, which is returned as is,
    // without copying.
    if (packetBodySize < MAX_USHORT_VALUE && stream.size() == 0) {
      return packet;
    }

    if (stream.size() == 0) {
      // Category and type come from the first fragment only.
      category = getCategory(packet);
      type = getType(packet);
    }

    // Only the body is kept; each fragment's own header is dropped.
    stream.write(packet, BrokerConfiguration.INSTANCE.getHeaderSize(), packetBodySize);

    if (packetBodySize < MAX_USHORT_VALUE) {
      // For example, fragments with bodies 65535 and 100 give an array of header size plus 65635
      // bytes.
      byte[] newPacket = new byte[BrokerConfiguration.INSTANCE.getHeaderSize() + stream.size()];

      System.arraycopy(BinaryUtils.unsignedShortToArrayOfBytes(stream.size()), 0, newPacket,
          BrokerConfiguration.INSTANCE.getLengthPos(), BrokerConfiguration.INSTANCE.getLengthSize());
      System.arraycopy(BinaryUtils.unsignedShortToArrayOfBytes(category), 0, newPacket,
          BrokerConfiguration.INSTANCE.getIdPos(), 2);
      System.arraycopy(BinaryUtils.unsignedShortToArrayOfBytes(type), 0, newPacket,
          BrokerConfiguration.INSTANCE.getIdPos() + 2, 2);
      // The checksum covers the six bytes from index 2 of the new header, so it must be computed
      // after length, category and type are written.
      System.arraycopy(
          BinaryUtils.unsignedShortToArrayOfBytes(CRC16CCITTX25.checksum(newPacket, 2, 6)), 0,
          newPacket, BrokerConfiguration.INSTANCE.getChecksumPos(),
          BrokerConfiguration.INSTANCE.getChecksumSize());
      System.arraycopy(stream.toByteArray(), 0, newPacket, BrokerConfiguration.INSTANCE.getHeaderSize(),
          stream.size());
      return newPacket;
    }
    // null tells the caller to read the next fragment; the stream keeps its bytes, so each message
    // needs a fresh joiner.
    return null;
  }
}
