/*
 * Decodes a status event for one KPI that carries hard and soft variants of its levels and state,
 * plus the last change time, the last impact and a validity flag, and applies part of it to a map
 * status. build reads the payload after the header in a fixed order. update uses the hard state
 * for the last hard state and the soft state for the current state. It publishes only the hard
 * levels and the last impact as extended properties, then fires one change.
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
 * The level fields are boxed Double while the rest are primitives, so before build the levels are
 * null and the states and the id are 0.
 */
public class KPIStatusEventPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {
  /**
   * KPI Id.
   */
  private long kpiId;

  /**
   * In downtime.
   */
  private boolean inDowntime;

  /**
   * Level acknowledgement.
   */
  private Double levelAcknowledgementHard;

  /**
   * Level acknowledgement.
   */
  private Double levelAcknowledgementSoft;

  /**
   * Level downtime.
   */
  private Double levelDowntimeHard;

  /**
   * Level downtime.
   */
  private Double levelDowntimeSoft;

  /**
   * Level nominal.
   */
  private Double levelNominalHard;

  /**
   * Level nominal.
   */
  private Double levelNominalSoft;

  /**
   * Level state hard.
   */
  private short stateHard;

  /**
   * Level state soft.
   */
  private short stateSoft;

  /**
   * Last state change.
   */
  private Date lastStateChange;

  /**
   * Last impact.
   */
  private double lastImpact;

  /**
   * Valid.
   */
  private boolean valid;

  public KPIStatusEventPacket(BufferOffset buffer) {
    super(buffer);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void build() {
    // Starts at the payload, so a repeated build rereads the same bytes.
    this.buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
    // Each hard value is read before its soft twin, and the levels come before the two states; the
    // sequence must match the payload exactly, because every read continues from where the last
    // one stopped.
    this.kpiId = this.buffer.getUnsignedInt();
    this.inDowntime = this.buffer.getBoolean();
    this.levelAcknowledgementHard = this.buffer.getDouble();
    this.levelAcknowledgementSoft = this.buffer.getDouble();
    this.levelDowntimeHard = this.buffer.getDouble();
    this.levelDowntimeSoft = this.buffer.getDouble();
    this.levelNominalHard = this.buffer.getDouble();
    this.levelNominalSoft = this.buffer.getDouble();
    this.stateHard = this.buffer.getSignedShort();
    this.stateSoft = this.buffer.getSignedShort();
    this.lastStateChange = this.buffer.getDate();
    this.lastImpact = this.buffer.getDouble();
    this.valid = this.buffer.getBoolean();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getObjectId() {
    // Returns kpiId, not a BA id, so callers key this status by its KPI identifier.
    return this.kpiId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getObjectName() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getParentId() {
    return -1;
  }

  @Override
  public void update(IStatusOwn status, Transaction transaction) {
    transaction.startStep("KPIStatusEventPacket::update");

    // The current and last hard states can differ here: with stateHard 2 and stateSoft 0, the last
    // hard state is the converted 2 and the current state is the converted 0.
    status.setLastHardState(StatusConverter.transformEngineServiceStatusToMapStatus(this.stateHard));
    status.setCurrentState(StatusConverter.transformEngineServiceStatusToMapStatus(this.stateSoft));
    // The state type is set to 1 even though the packet carries both soft and hard states.
    status.setStateType(1);
    status.setLastStateChange(this.lastStateChange);
    status.setLastHardStateChange(this.lastStateChange);
    // The nominal hard level goes under "lastLevel", not under the "currentLevel" key the BA
    // packets use.
    status.getExtendedProperties().put("lastLevel", StringUtils.toString(this.levelNominalHard));
    status.getExtendedProperties().put("lastImpact", StringUtils.toString(this.lastImpact));
    status.getExtendedProperties().put("acknowledged", StringUtils.toString(this.levelAcknowledgementHard));
    status.getExtendedProperties().put("downtime", StringUtils.toString(this.levelDowntimeHard));
    // Fired after all the values are set, so listeners see one consistent update.
    status.fireChange(transaction);

    transaction.endStep("KPIStatusEventPacket::update");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "KPIStatusEventPacket [kpiId=" + this.kpiId + ", inDowntime=" + this.inDowntime +
           ", levelAcknowledgementHard=" + this.levelAcknowledgementHard + ", levelAcknowledgementSoft=" +
           this.levelAcknowledgementSoft + ", levelDowntimeHard=" + this.levelDowntimeHard + ", levelDowntimeSoft=" +
           this.levelDowntimeSoft + ", levelNominalHard=" + this.levelNominalHard + ", levelNominalSoft=" +
           this.levelNominalSoft + ", stateHard=" + this.stateHard + ", stateSoft=" + this.stateSoft +
           ", lastStateChange=" + this.lastStateChange + ", lastImpact=" + this.lastImpact + ", valid=" + this.valid +
           "]";
  }
}
