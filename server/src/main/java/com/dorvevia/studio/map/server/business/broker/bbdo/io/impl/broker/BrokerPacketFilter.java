/*
 * Decides which incoming broker packets to skip by reading a category and a type from a packet
 * header and looking them up in a table of accepted types. The table is a static map from category
 * to a set of type numbers. It is built once, when the class is loaded, from values read through
 * BrokerConfiguration.INSTANCE. That means the broker types, NEB types and BAM types must already
 * be set on that singleton before this class is first used; otherwise its getters throw
 * NullPointerException and class initialization fails. isPacketFiltered returns true for packets
 * to drop and false for packets to keep.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.broker;

import com.dorvevia.studio.map.server.business.broker.bbdo.BinaryUtils;
import com.dorvevia.studio.map.server.business.broker.bbdo.io.IPacketFilter;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Brokers packet filters : allow to know what we want to process
 */
public class BrokerPacketFilter implements IPacketFilter {

  /** the filter */
  private static final Map<Integer, Set<Integer>> filter       = new HashMap<>();

  static {
      // Registers six categories. Internal, correlation and storage never get any types added, so
      // every packet in them is filtered, the same result as for a category that was never
      // registered. If two of these getters returned the same number, the later put would replace
      // the earlier set.
      filter.put(BrokerConfiguration.INSTANCE.getBbdoInternalType(), new HashSet<>());
      filter.put(BrokerConfiguration.INSTANCE.getBbdoNebType(), new HashSet<>());
      filter.put(BrokerConfiguration.INSTANCE.getBbdoBamType(), new HashSet<>());
      filter.put(BrokerConfiguration.INSTANCE.getBbdoCorrelationType(), new HashSet<>());
      filter.put(BrokerConfiguration.INSTANCE.getBbdoStorageType(), new HashSet<>());
      filter.put(BrokerConfiguration.INSTANCE.getBbdoBbdoType(), new HashSet<>());

      // The version response is the only type accepted in the BBDO category, so the handshake
      // reply is kept and every other BBDO packet is dropped.
      filter.get(BrokerConfiguration.INSTANCE.getBbdoBbdoType()).add(BrokerConfiguration.INSTANCE.getVersionResponse());

      // acknowledgement status from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.ACKNOWLEDGEMENT());

      // planned downtime from Neb
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.DOWNTIME());

      // host status from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.HOST_STATUS());

      // instance packet from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.INSTANCE());

      // instance status from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.INSTANCE_STATUS());

      // service status from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.SERVICE_STATUS());

      // instance configuration from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.INSTANCE_CONFIGURATION());

      // instance responsive from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.INSTANCE_RESPONSIVE());
      
      // Protobuf extension
      // PB host packet from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.PB_HOST());

      // PB host status from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.PB_HOST_STATUS());

      // PB adaptive host status from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.PB_ADAPTIVE_HOST());

      // PB service packet from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.PB_SERVICE());

      // PB service status from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.PB_SERVICE_STATUS());

      // PB adaptive service status from NEB
      filter.get(BrokerConfiguration.INSTANCE.getBbdoNebType()).add(BrokerConfiguration.INSTANCE.PB_ADAPTIVE_SERVICE());
      
      // ba event packet from BAM
      filter.get(BrokerConfiguration.INSTANCE.getBbdoBamType()).add(BrokerConfiguration.INSTANCE.BA_EVENT());

      // ba status packet from BAM
      filter.get(BrokerConfiguration.INSTANCE.getBbdoBamType()).add(BrokerConfiguration.INSTANCE.BA_STATUS());

      // inherited downtime packet from BAM
      filter.get(BrokerConfiguration.INSTANCE.getBbdoBamType()).add(BrokerConfiguration.INSTANCE.INHERITED_DOWNTIME());

      // kpi event packet from BAM
      filter.get(BrokerConfiguration.INSTANCE.getBbdoBamType()).add(BrokerConfiguration.INSTANCE.KPI_EVENT());

      // kpi status packet from BAM
      filter.get(BrokerConfiguration.INSTANCE.getBbdoBamType()).add(BrokerConfiguration.INSTANCE.KPI_STATUS());

      // meta service status packet from BAM
      filter.get(BrokerConfiguration.INSTANCE.getBbdoBamType()).add(BrokerConfiguration.INSTANCE.META_SERVICE_STATUS());
  }

  /**
   * get the category of an packet
   * @param header the header of the packet
   * @param pos positition in header of the packet
   * @return the packet's category
   */
  private static int getCategory( byte[] header, int pos ) {
    // The category is the unsigned 16-bit value in the first two bytes of the ID field. pos is the
    // packet's start inside the buffer, so a packet at pos 0 is read at getIdPos() and one at pos
    // 100 at 100 + getIdPos().
    return BinaryUtils.getUnsignedShort(header, pos + BrokerConfiguration.INSTANCE.getIdPos());
  }

  /**
   * get the type of a packet
   * @param header the header
   * @param pos packet position in header
   * @return the type of the packet
   */
  private static int getType( byte[] header, int pos ) {
    // The type occupies the two bytes right after the category, which is why it is read at an
    // extra offset of 2.
    return BinaryUtils.getUnsignedShort(header, pos + BrokerConfiguration.INSTANCE.getIdPos() + 2);
  }

  /**
   * Returns true to skip the packet. A packet passes only when its category is registered and its
   * type is in that category's set.
   */
  @Override
  public boolean isPacketFiltered( byte[] header, int pos ) {
    int category = getCategory(header, pos);
    int type = getType(header, pos);
    // packets of an unknown category are filtered out
    Set<Integer> types = filter.get(category);
    // A null set means the category was never registered. An empty set means no type in it is
    // accepted. Both filter the packet.
    return types == null || !types.contains(type);
  }
}
