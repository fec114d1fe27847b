/*
 * Decodes a broker event for one BA, with its level, start and end times, downtime flag and
 * status, and applies it to a map status. build reads the payload after the header into primitive
 * and Date fields. update then writes the start time as both change dates, converts the status
 * through StatusConverter for both the current and the last hard state, and fires one change
 * within the transaction.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.bam;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.StatusConverter;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.Date;

/**
 * The numeric fields are primitives, so before build runs getObjectId returns 0 and update would
 * pass status 0 to the converter.
 */
public class BaEventPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {
  /**
   * BA Id.
   */
  private long baId;

  /**
   * First level.
   */
  private double firstLevel;

  /**
   * End time.
   */
  private Date endTime;

  /**
   * In downtime.
   */
  private boolean inDowntime;

  /**
   * Start time.
   */
  private Date startTime;

  /**
   * Status.
   */
  private short status;

  public BaEventPacket(BufferOffset buffer) {
    super(buffer);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void build() {
    // The offset is reset to the header size so the read starts at the payload regardless of any
    // earlier reads.
    this.buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
    // The read order must match the payload: baId, firstLevel, endTime, inDowntime, startTime,
    // status.
    this.baId = this.buffer.getUnsignedInt();
    this.firstLevel = this.buffer.getDouble();
    this.endTime = this.buffer.getDate();
    this.inDowntime = this.buffer.getBoolean();
    this.startTime = this.buffer.getDate();
    this.status = this.buffer.getSignedShort();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getObjectId() {
    return this.baId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getObjectName() {
    // No name is carried by this packet, so this always returns null.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getParentId() {
    // Returns -1 as the parent id, like the other packets here except the BA status packet, which
    // uses 0.
    return -1;
  }

  @Override
  public void update(IStatusOwn status, Transaction transaction) {
    transaction.startStep("BaEventPacket::update");
    // startTime, not endTime, is used for both change timestamps.
    status.setLastStateChange(this.startTime);
    status.setLastHardStateChange(this.startTime);
    status.setStateType(1);
    status.setCurrentState(StatusConverter.transformEngineServiceStatusToMapStatus(this.status));
    status.setLastHardState(StatusConverter.transformEngineServiceStatusToMapStatus(this.status));
    status.getExtendedProperties().put("inDowntime", StringUtils.toString(this.inDowntime));
    // firstLevel goes under the same "currentLevel" key that the BA status packet fills from its
    // nominal level, so on a status that receives both packets the later update overwrites the
    // value.
    status.getExtendedProperties().put("currentLevel", StringUtils.toString(this.firstLevel));
    status.fireChange(transaction);
    transaction.endStep("BaEventPacket::update");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "BaEventPacket [baId=" + this.baId + ", firstLevel=" + this.firstLevel + ", endTime=" + this.endTime +
           ", inDowntime=" + this.inDowntime + ", startTime=" + this.startTime + ", status=" + this.status + "]";
  }
}
