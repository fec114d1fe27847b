/*
 * Holds the broker's reply to a version request: it copies the header and body out of the raw
 * buffer and decodes the version from the body. The body begins with three unsigned 16-bit values
 * (major, minor, patch), followed by a UTF-8 extension string that runs to the end of the body.
 * toString joins them as major.minor.patch plus the extensions.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet;

import com.dorvevia.studio.map.server.business.broker.bbdo.BinaryUtils;
import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;

/**
 * Version response packet <br>
 */
public class BrokerVersionResponsePacket extends BrokerPacket {

  /**
   * the body
   */
  private final byte[] body;

  /**
   * the header
   */
  private final byte[] header;

  /**
   * Constructor
   * @param buffer the buffer to create packet from
   */
  public BrokerVersionResponsePacket( BufferOffset buffer ) {
    // Both fields are copies, so later changes to the buffer do not change this packet.
    header = buffer.getArrayCopy(0, BrokerConfiguration.INSTANCE.getHeaderSize());
    // The body takes everything from the header size to the end of the buffer's backing array. For
    // example, a 40-byte array with header size h gives a body of 40 - h bytes.
    body = buffer.getArrayCopy(BrokerConfiguration.INSTANCE.getHeaderSize(), buffer.array().length
                                                                              - BrokerConfiguration.INSTANCE.getHeaderSize());
  }

  @Override
  public byte[] getBody() {
    return body;
  }

  @Override
  public byte[] getHeader() {
    return header;
  }

  /**
   * @return the minor version
   */
  public int getVersionMinor() {
    // The minor version is at body offset 2, right after the two-byte major version.
    return BinaryUtils.getUnsignedShort(body, 2);
  }

  /**
   * @return the version patch
   */
  public int getVersionPatch() {
    return BinaryUtils.getUnsignedShort(body, 4);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + " version=" + getVersionMajor() + "." + getVersionMinor() + "."
           + getVersionPatch() + " extensions=" + getExtensions();
  }

  /**
   * @return the extensions
   */
  private String getExtensions() {
    // The extension string starts after the six bytes of version numbers, so a 20-byte body yields
    // a 14-byte string.
    return BinaryUtils.getUtf8String(body, 6, body.length - 6);
  }

  /**
   * @return the major version
   */
  private int getVersionMajor() {
    return BinaryUtils.getUnsignedShort(body, 0);
  }

  @Override
  public boolean isSizeValid() {
    // No check is done: any body length is accepted.
    return true;
  }

  @Override
  public int expectedSize() {
    // expectedSize and actualSize return the same sum, so any comparison between them always
    // agrees.
    return header.length + body.length;
  }

  @Override
  public int actualSize() {
    return header.length + body.length;
  }
}
