/*
 * Acts as a single global access point for broker protocol settings, packet type numbers, packet
 * creation and packet filtering. It implements five interfaces and forwards every call to one of
 * five delegates. Each delegate is injected through a setter, and none has a default, so calling a
 * method before its delegate is set throws NullPointerException. Header layout and type numbers
 * are read from here by packet classes and by BrokerPacketFilter's static initializer, so the
 * broker configuration, NEB types and BAM types must be set before those classes are used. A
 * setter can be called again later; subsequent calls then go to the new delegate.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.IPacketFilter;
import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.type.IBamTypes;
import com.dorvevia.studio.map.server.business.broker.bbdo.type.IBrokerTypes;
import com.dorvevia.studio.map.server.business.broker.bbdo.type.INebTypes;

/**
 * Singleton meta implementation <br>
 *
 */
public enum BrokerConfiguration implements IBamTypes, INebTypes, IPacketFilter, IPacketFactory, IBrokerTypes {

  /**
   * The only enum constant, so this configuration is shared by every caller in the JVM.
   */
  INSTANCE;

  /**
   * Supplies header layout positions and sizes, category numbers and the version response type.
   */
  private IBrokerTypes configuration;
  /**
   * Receives every createPacket and createVersionRequestPacket call.
   */
  private IPacketFactory factory;
  /**
   * Answers isPacketFiltered. It is a separate object, so the filtering rules can be swapped
   * without touching the type tables.
   */
  private IPacketFilter filter;
  /**
   * Supplies the numbers of BAM packet types.
   */
  private IBamTypes bam;
  /**
   * Supplies the numbers of NEB packet types, including the protobuf variants.
   */
  private INebTypes neb;

  /**
   * NEB type getters such as this one return neb's number unchanged.
   */
  @Override
  public int ACKNOWLEDGEMENT() {
    return neb.ACKNOWLEDGEMENT();
  }

  /**
   * BAM type getters such as this one return bam's number unchanged.
   */
  @Override
  public int BA_DURATION_EVENT() {
    return bam.BA_DURATION_EVENT();
  }

  @Override
  public int BA_EVENT() {
    return bam.BA_EVENT();
  }

  @Override
  public int BA_STATUS() {
    return bam.BA_STATUS();
  }

  @Override
  public int BOOL_STATUS() {
    return bam.BOOL_STATUS();
  }

  @Override
  public int COMMENT() {
    return neb.COMMENT();
  }

  /**
   * Turns a raw buffer into a typed packet by handing it to the injected factory.
   */
  @Override
  public BrokerPacket createPacket( BufferOffset buffer ) {
    return factory.createPacket(buffer);
  }

  /**
   * The two flags are passed through unchanged, so the factory alone decides how TLS and protobuf
   * support appear in the request.
   */
  @Override
  public BrokerPacket createVersionRequestPacket( boolean enableTls, boolean pbEnabled ) {
    return factory.createVersionRequestPacket(enableTls, pbEnabled);
  }

  @Override
  public int CUSTOM_VARIABLE() {
    return neb.CUSTOM_VARIABLE();
  }

  @Override
  public int CUSTOM_VARIABLE_STATUS() {
    return neb.CUSTOM_VARIABLE_STATUS();
  }

  @Override
  public int DIMENSION_BA_BV_RELATION_EVENT() {
    return bam.DIMENSION_BA_BV_RELATION_EVENT();
  }

  @Override
  public int DIMENSION_BA_EVENT() {
    return bam.DIMENSION_BA_EVENT();
  }

  @Override
  public int DIMENSION_BA_TIMEPERIOD_RELATION() {
    return bam.DIMENSION_BA_TIMEPERIOD_RELATION();
  }

  @Override
  public int DIMENSION_BV_EVENT() {
    return bam.DIMENSION_BV_EVENT();
  }

  @Override
  public int DIMENSION_KPI_EVENT() {
    return bam.DIMENSION_KPI_EVENT();
  }

  @Override
  public int DIMENSION_TIMEPERIOD() {
    return bam.DIMENSION_TIMEPERIOD();
  }

  @Override
  public int DIMENSION_TIMEPERIOD_EXCEPTION() {
    return bam.DIMENSION_TIMEPERIOD_EXCEPTION();
  }

  @Override
  public int DIMENSION_TIMEPERIOD_EXCLUSION() {
    return bam.DIMENSION_TIMEPERIOD_EXCLUSION();
  }

  @Override
  public int DIMENSION_TRUNCATE_TABLE_SIGNAL() {
    return bam.DIMENSION_TRUNCATE_TABLE_SIGNAL();
  }

  @Override
  public int DOWNTIME() {
    return neb.DOWNTIME();
  }

  @Override
  public int EVENT_HANDLER() {
    return neb.EVENT_HANDLER();
  }

  @Override
  public int FLAPPING_STATUS() {
    return neb.FLAPPING_STATUS();
  }

  /**
   * Category numbers come from the broker configuration delegate. BrokerPacketFilter keys its
   * table with them.
   */
  @Override
  public int getBbdoBamType() {
    return configuration.getBbdoBamType();
  }

  @Override
  public int getBbdoBbdoType() {
    return configuration.getBbdoBbdoType();
  }

  @Override
  public int getBbdoCorrelationType() {
    return configuration.getBbdoCorrelationType();
  }

  @Override
  public int getBbdoDumperType() {
    return configuration.getBbdoDumperType();
  }

  @Override
  public int getBbdoExtCmdType() {
    return configuration.getBbdoExtCmdType();
  }

  @Override
  public int getBbdoInternalType() {
    return configuration.getBbdoInternalType();
  }

  @Override
  public int getBbdoNebType() {
    return configuration.getBbdoNebType();
  }

  @Override
  public int getBbdoStorageType() {
    return configuration.getBbdoStorageType();
  }

  /**
   * The position and size getters describe the header layout that packet classes use to slice raw
   * bytes.
   */
  @Override
  public int getChecksumPos() {
    return configuration.getChecksumPos();
  }

  @Override
  public int getChecksumSize() {
    return configuration.getChecksumSize();
  }

  @Override
  public int getDestinationIdPos() {
    return configuration.getDestinationIdPos();
  }

  /**
   * BrokerVersionResponsePacket splits its buffer at this size: bytes before it form the header,
   * and the rest form the body.
   */
  @Override
  public int getHeaderSize() {
    return configuration.getHeaderSize();
  }

  /**
   * The category and type are read at this position and two bytes after it, both in BrokerPacket
   * and in BrokerPacketFilter.
   */
  @Override
  public int getIdPos() {
    return configuration.getIdPos();
  }

  @Override
  public int getIdSize() {
    return configuration.getIdSize();
  }

  @Override
  public int getLengthPos() {
    return configuration.getLengthPos();
  }

  @Override
  public int getLengthSize() {
    return configuration.getLengthSize();
  }

  @Override
  public int getSourceIdPos() {
    return configuration.getSourceIdPos();
  }

  @Override
  public int getSourceIdSize() {
    return configuration.getSourceIdSize();
  }

  /**
   * The type number that BrokerPacketFilter accepts in the BBDO category.
   */
  @Override
  public int getVersionResponse() {
    return configuration.getVersionResponse();
  }

  @Override
  public int HOST() {
    return neb.HOST();
  }

  @Override
  public int HOST_CHECK() {
    return neb.HOST_CHECK();
  }

  @Override
  public int HOST_DEPENDENCY() {
    return neb.HOST_DEPENDENCY();
  }

  @Override
  public int HOST_GROUP() {
    return neb.HOST_GROUP();
  }

  @Override
  public int HOST_GROUP_MEMBER() {
    return neb.HOST_GROUP_MEMBER();
  }

  @Override
  public int HOST_PARENT() {
    return neb.HOST_PARENT();
  }

  @Override
  public int HOST_STATUS() {
    return neb.HOST_STATUS();
  }

  @Override
  public int INHERITED_DOWNTIME() {
    return bam.INHERITED_DOWNTIME();
  }

  @Override
  public int INSTANCE() {
    return neb.INSTANCE();
  }

  @Override
  public int INSTANCE_CONFIGURATION() {
    return neb.INSTANCE_CONFIGURATION();
  }

  @Override
  public int INSTANCE_STATUS() {
    return neb.INSTANCE_STATUS();
  }

  @Override
  public int INSTANCE_RESPONSIVE() {
    return neb.INSTANCE_RESPONSIVE();
  }

  /**
   * Forwards to the injected filter. It returns true when the packet should be skipped.
   */
  @Override
  public boolean isPacketFiltered( byte[] header, int pos ) {
    return filter.isPacketFiltered(header, pos);
  }

  @Override
  public int KPI_EVENT() {
    return bam.KPI_EVENT();
  }

  @Override
  public int KPI_STATUS() {
    return bam.KPI_STATUS();
  }

  @Override
  public int LOG_ENTRY() {
    return neb.LOG_ENTRY();
  }

  @Override
  public int META_SERVICE_STATUS() {
    return bam.META_SERVICE_STATUS();
  }

  @Override
  public int MODULE() {
    return neb.MODULE();
  }

  @Override
  public int NOTIFICATION() {
    return neb.NOTIFICATION();
  }

  @Override
  public int REBUILD() {
    return bam.REBUILD();
  }

  @Override
  public int SERVICE() {
    return neb.SERVICE();
  }

  @Override
  public int SERVICE_CHECK() {
    return neb.SERVICE_CHECK();
  }

  @Override
  public int SERVICE_DEPENDENCY() {
    return neb.SERVICE_DEPENDENCY();
  }

  @Override
  public int SERVICE_GROUP() {
    return neb.SERVICE_GROUP();
  }

  @Override
  public int SERVICE_GROUP_MEMBER() {
    return neb.SERVICE_GROUP_MEMBER();
  }

  @Override
  public int SERVICE_STATUS() {
    return neb.SERVICE_STATUS();
  }

  /**
   * Must be called before any BAM type getter is used.
   */
  public void setBamTypes( IBamTypes bamTypes ) {
    this.bam = bamTypes;
  }

  /**
   * Must be called before any header position, category or version response getter is used,
   * including the one in BrokerPacketFilter's static initializer.
   */
  public void setBrokerConfiguration( IBrokerTypes conf ) {
    this.configuration = conf;
  }

  public void setNebTypes( INebTypes nebTypes ) {
    this.neb = nebTypes;
  }

  /**
   * Without this call, createPacket and createVersionRequestPacket throw NullPointerException.
   */
  public void setPacketFactory( IPacketFactory factory ) {
    this.factory = factory;
  }

  public void setPacketFilter( IPacketFilter filter ) {
    this.filter = filter; 
  }

  /**
   * The protobuf type getters also forward to neb. BrokerPacketFilter accepts each of these types
   * under the NEB category.
   */
  @Override
  public int PB_SERVICE() {
      return neb.PB_SERVICE();
  }

  @Override
  public int PB_SERVICE_STATUS() {
      return neb.PB_SERVICE_STATUS();
  }

  @Override
  public int PB_ADAPTIVE_SERVICE() {
      return neb.PB_ADAPTIVE_SERVICE();
  }

  @Override
  public int PB_HOST() {
      return neb.PB_HOST();
  }

  @Override
  public int PB_HOST_STATUS() {
      return neb.PB_HOST_STATUS();
  }

  @Override
  public int PB_ADAPTIVE_HOST() {
      return neb.PB_ADAPTIVE_HOST();
  }
}
