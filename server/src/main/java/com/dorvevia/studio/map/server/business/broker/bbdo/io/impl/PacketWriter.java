/*
 * Writes BBDO packets to the broker socket. Each packet goes out as its header followed by its
 * body, as BrokerPacket.toBytes lays them out; the bytes are buffered until flush or close, so a
 * caller that waits for an answer must flush first.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.io.impl;

import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerPacket;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Write data to Broker.
 */
public class PacketWriter implements Closeable {

  private final OutputStream os;

  /**
   * Constructor.
   *
   * @param outputStream output stream to write, closed with this writer.
   */
  public PacketWriter(OutputStream outputStream) {
    os = new BufferedOutputStream(outputStream);
  }

  /**
   * Write a packet to a Broker socket.
   *
   * @param packet The packet with its header already built.
   * @throws IOException
   */
  public void writeBrokerPacket(BrokerPacket packet) throws IOException {
    os.write(packet.toBytes());
  }

  /**
   * Send the buffered packets.
   *
   * @throws IOException
   */
  public void flush() throws IOException {
    os.flush();
  }

  /**
   * Flush and release resources.
   */
  @Override
  public void close() throws IOException {
    os.close();
  }
}
