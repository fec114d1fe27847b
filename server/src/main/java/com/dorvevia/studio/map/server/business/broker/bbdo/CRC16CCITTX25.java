/*
 * Computes the 16-bit CRC that PacketReader and PacketJoiner use for BBDO header checksums,
 * feeding each byte through a sixteen-entry lookup table as two 4-bit halves.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo;

/**
 * CRC-16/CCITT-X25 checksum calculation.
 */
public class CRC16CCITTX25 {
  private static final int[] crc_tbl =
      {0, 4225, 8450, 12675, 16900, 21125, 25350, 29575, 33800, 38025, 42250, 46475, 50700, 54925,
          59150, 63375};

  /**
   * Read data from a byte buffer and compute checksum.
   *
   * @param bytes The byte buffer.
   * @param startPos Starting position to read from buffer.
   * @param lenght Data size.
   *
   * @return checksum
   */
  public static int checksum(byte[] bytes, int startPos, int lenght) {
    int crc = 0xFFFF;

    for (int pos = startPos; pos < startPos + lenght; pos++) {
      byte c = bytes[pos];
      // The low nibble goes first, then the high nibble after the shift; only the low four bits
      // survive the mask, so sign extension has no effect.
      crc = ((crc >> 4) & 0x0FFF) ^ crc_tbl[(crc ^ c) & 0x0F];
      c = (byte) (c >> 4);
      crc = ((crc >> 4) & 0x0FFF) ^ crc_tbl[(crc ^ c) & 0x0F];
    }
    return (~crc) & 0xFFFF;
  }

  private CRC16CCITTX25() {
    // do nothing
  }
}
