/*
 * Decides from raw packet bytes at a given index whether a packet is dropped.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.io;

public interface IPacketFilter {
  boolean isPacketFiltered(byte[] buffer, int packetIdx);
}
