/*
 * Decodes a broker status event for one BA from a BufferOffset and copies it onto a map status
 * object. build must run first: it fills the fields by reading the payload after the header, and
 * update, getObjectId and toString only read those fields. update maps the raw state through
 * StatusConverter, stores the levels as extended properties as text, and then fires a single
 * change inside the given transaction.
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
 * The fields are boxed wrappers, so they are null until build has run; getObjectId would then
 * throw a NullPointerException while unboxing baId.
 */
public class BAStatusEventPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

  /**
   * BA id.
   */
  private Long baId;

  /**
   * In downtime.
   */
  private Boolean inDowntime;

  /**
   * Last state change.
   */
  private Date lastStateChange;

  /**
   * Level acknowledgement.
   */
  private Double levelAcknowledgement;

  /**
   * Level downtime.
   */
  private Double levelDowntime;

  /**
   * Level nominal.
   */
  private Double levelNominal;

  /**
   * State.
   */
  private Short state;

  /**
   * State changed.
   */
  private Boolean stateChanged;

  public BAStatusEventPacket(BufferOffset buffer) {
    super(buffer);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void build() {
    // The offset is rewound to the header size each time, so calling build twice rereads the same
    // payload instead of continuing from where the previous read stopped.
    this.buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
    // Reads continue one after another from the current offset, so this order is the wire layout;
    // swapping or dropping a read shifts every later field.
    this.baId = this.buffer.getUnsignedInt();
    this.inDowntime = this.buffer.getBoolean();
    this.lastStateChange = this.buffer.getDate();
    this.levelAcknowledgement = this.buffer.getDouble();
    this.levelDowntime = this.buffer.getDouble();
    this.levelNominal = this.buffer.getDouble();
    this.state = this.buffer.getSignedShort();
    this.stateChanged = this.buffer.getBoolean();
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
    // No name is decoded from the payload, so callers always get null here and must rely on the
    // id.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getParentId() {
    // Unlike the other packets in this package, which return -1, this one reports 0 as its parent
    // id.
    return 0;
  }

  @Override
  public void update(IStatusOwn status, Transaction transaction) {
    transaction.startStep("BAStatusEventPacket::update");

    // The state type is always 1 here, whatever the packet holds.
    status.setStateType(1);
    status.setLastStateChange(this.lastStateChange);
    status.setLastHardStateChange(this.lastStateChange);
    // The last hard state and the current state both come from the same state value, and both
    // change dates come from lastStateChange, so after update they always agree.
    status.setLastHardState(StatusConverter.transformEngineServiceStatusToMapStatus(this.state));
    status.setCurrentState(StatusConverter.transformEngineServiceStatusToMapStatus(this.state));
    status.getExtendedProperties().put("inDowntime", StringUtils.toString(this.inDowntime));
    status.getExtendedProperties().put("downtime", StringUtils.toString(this.levelDowntime));
    status.getExtendedProperties().put("currentLevel", StringUtils.toString(this.levelNominal));
    status.getExtendedProperties().put("acknowledged", StringUtils.toString(this.levelAcknowledgement));
    // Fired once, after every setter, so a listener sees the whole update together rather than a
    // half-written status.
    status.fireChange(transaction);

    transaction.endStep("BAStatusEventPacket::update");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    // Reads the fields directly, so before build this prints null for every field.
    return "BAStatusEventPacket [baId=" + this.baId + ", inDowntime=" + this.inDowntime + ", lastStateChange=" +
           this.lastStateChange + ", levelAcknowledgement=" + this.levelAcknowledgement + ", levelDowntime=" +
           this.levelDowntime + ", levelNominal=" + this.levelNominal + ", state=" + this.state + ", stateChanged=" +
           this.stateChanged + "]";
  }
}
