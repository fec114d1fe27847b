/*
 * Base class for decoded broker packets. Subclasses supply the header and body byte arrays and the
 * size checks. This class derives the category, type and ID from the header, using the ID position
 * from BrokerConfiguration.INSTANCE, and rebuilds the wire bytes by joining header and body.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet;

import com.dorvevia.studio.map.server.business.broker.bbdo.BinaryUtils;

public abstract class BrokerPacket {

  /** Debugging mode status */
  public static final boolean DEBUG          = false;

  /** if true, code will print this packet on standard output */
  public static final boolean VERBOSE_OUTPUT = false;

  /**
   * @return the body
   */
  public abstract byte[] getBody();

  /**
   * @return the header
   */
  public abstract byte[] getHeader();

  /**
   * Check if this packet has the right size
   * @return true if size is ok, false otherwise
   */
  public abstract boolean isSizeValid();

  /**
   * @return the expected size of this packet
   */
  public abstract int expectedSize();

  /**
   * @return the actual size of the packet
   */
  public abstract int actualSize();

  /**
   * @return the packet category
   */
  public int getCategory() {
    // Reads the same two bytes that BrokerPacketFilter checks, but always at the start of this
    // packet's own header.
    return BinaryUtils.getUnsignedShort(getHeader(), BrokerConfiguration.INSTANCE.getIdPos());
  }

  /**
   * @return The ID of the packet
   */
  public long getId() {
    // Reads four bytes starting where the category begins, so the ID covers both the category and
    // the type. It is returned as a long so that an unsigned value above the int range stays
    // positive.
    return BinaryUtils.getUnsignedInt(getHeader(), BrokerConfiguration.INSTANCE.getIdPos());
  }

  /**
   * @return the packet type
   */
  public int getType() {
    // The type sits two bytes after the category, matching the offset used in BrokerPacketFilter.
    return BinaryUtils.getUnsignedShort(getHeader(), BrokerConfiguration.INSTANCE.getIdPos() + 2);
  }

  /**
   * convert packet into byte array
   * @return an array representation of this packet
   */
  public byte[] toBytes() {
      // The result is sized to hold both parts. With a header of h bytes and a body of b bytes, it
      // is h + b long and the body starts at index h.
      byte[] ba = new byte[getHeader().length + getBody().length];
      System.arraycopy(getHeader(), 0, ba, 0, getHeader().length);
      System.arraycopy(getBody(), 0, ba, getHeader().length, getBody().length);
      return ba;
  }
}
