/*
 * Extracts whole BBDO packets from the buffered socket stream. It resynchronises on the first
 * position whose header checksum matches, waits until the header's declared body is fully
 * buffered, copies the packet out and feeds it to a PacketJoiner until a complete message appears.
 * The resulting bytes are then checked against the configured filter and turned into a
 * BrokerPacket by the configured factory.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.io.impl;

import com.dorvevia.studio.map.server.business.broker.bbdo.BinaryUtils;
import com.dorvevia.studio.map.server.business.broker.bbdo.CRC16CCITTX25;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerPacket;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read data from Broker.
 */
public class PacketReader extends AbstractPacketReader {
  // logger
  private static final Logger logger = LoggerFactory.getLogger(PacketReader.class);

  /**
   * Validate a bbdo header checksum.
   *
   * @param header The header to check.
   * @param pos The header position in the array.
   * @return True if the checksum is valid.
   */
  private static boolean isHeaderValid(byte[] header, int pos) {
    int checksum = CRC16CCITTX25.checksum(header, pos + 2,
        BrokerConfiguration.INSTANCE.getHeaderSize() - 2);
    // The stored checksum is the first two header bytes, read big-endian as unsigned; it covers
    // the rest of the header.
    return (checksum == (ByteBuffer.wrap(header, pos, 2).getShort() & 0xFFFF));
  }

  /**
   * Constructor.
   *
   * @param inputStream input stream to read.
   */
  public PacketReader(InputStream inputStream) {
    super(inputStream);
  }

  /**
   * Read a Packet from a Broker Socket.
   *
   * @return The full packet.
   * @throws IOException
   * @throws InterruptedException
   */
  public Optional<BrokerPacket> readBrokerPacket() throws IOException, InterruptedException {
    // A new joiner per call means fragments never carry over between messages.
    PacketJoiner packetJoiner = new PacketJoiner();
    BufferOffset bufferOffsetDst = null;
    byte[] tmpPacketBuffer;
    int packetSize = 0;

    // read each packet or multi parts packet
    while (true) {
      // 1. remove invalid leading bytes searching for an existing valid header
      while (searchValidHeader() == false) {
        // 2. If no valid header found, read the socket and append data to buffer
        readSocket();
      }

      // 3. re-read while buffer is not big enough to store packet
      packetSize = getBodySize() + BrokerConfiguration.INSTANCE.getHeaderSize();
      // A large packet may need several reads before all of it is buffered.
      while (buffer.limit() < buffer.position() + packetSize) {
        readSocket();
      }

      // 4. copy packet to buffer
      tmpPacketBuffer = new byte[packetSize];
      // get advances the position past this packet, so the next header search starts right after
      // it.
      buffer.get(tmpPacketBuffer);
      // A fragment yields null and the loop goes back to look for the next header.
      tmpPacketBuffer = packetJoiner.joinPacket(tmpPacketBuffer);

      // if we have a complete packet, time to go !
      if (tmpPacketBuffer != null) {
        break;
      }
    }

    bufferOffsetDst = new BufferOffset(tmpPacketBuffer.length);
    System.arraycopy(tmpPacketBuffer, 0, bufferOffsetDst.array(), 0, tmpPacketBuffer.length);

    // filter some packets
    if (BrokerConfiguration.INSTANCE.isPacketFiltered(bufferOffsetDst.array(), 0)) {
      // Filtered packets consume their bytes but produce no packet.
      return Optional.empty();
    }

    BrokerPacket packet = BrokerConfiguration.INSTANCE.createPacket(bufferOffsetDst);
    // The factory may return null, which also gives an empty result.
    return Optional.ofNullable(packet);
  }

  /**
   * Gets then current buffer body size.
   *
   * @return The body size.
   */
  private int getBodySize() {
    return BinaryUtils.getUnsignedShort(buffer.array(),
        buffer.position() + BrokerConfiguration.INSTANCE.getLengthPos());
  }

  /**
   * Search for a valid bbdo packet header in the buffer.
   *
   * @return False if no valid header is found.
   */
  private boolean searchValidHeader() {
    // Positions are tried only while a full header fits before the limit.
    final int maxPosition = buffer.limit() - BrokerConfiguration.INSTANCE.getHeaderSize();

    // test checksums
    int position = buffer.position() - 1;
    while (++position <= maxPosition) {
      if (isHeaderValid(buffer.array(), position)) {
        buffer.position(position);
        return true;
      }
      logger.trace("drop (pos={})", position);
    }
    // With no match, the position rests at the first untested start, so skipped bytes are
    // discarded at the next compaction and the scan resumes where it stopped.
    buffer.position(position);
    return false;
  }
}
