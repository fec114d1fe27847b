/*
 * Decodes a broker event for one KPI, including its output text and performance data, and applies
 * it to a map status. build reads fixed-size fields and two UTF-8 strings after the header. update
 * copies the strings, uses startTime for both change dates, and converts the status for both the
 * current and the last hard state. It then stores the downtime flag and the impact level as
 * extended properties before firing one change.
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

public class KpiEventPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

  /**
   * KPI Id.
   */
  private long kpiId;

  /**
   * End time.
   */
  private Date endTime;

  /**
   * Impact level.
   */
  private int impactLevel;

  /**
   * In downtime.
   */
  private boolean inDowntime;

  /**
   * Output.
   */
  private String firstOutput;

  /**
   * Performance data.
   */
  private String perfdata;

  /**
   * Start time.
   */
  private Date startTime;

  /**
   * Status.
   */
  private short status;

  public KpiEventPacket(BufferOffset buffer) {
    super(buffer);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void build() {
    // Resets to the header size; the reads then continue in order, so the lengths of the two
    // strings decide where startTime and status begin.
    this.buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
    this.kpiId = this.buffer.getUnsignedInt();
    this.endTime = this.buffer.getDate();
    // impactLevel is read as a signed int, unlike the double levels the other packets decode.
    this.impactLevel = this.buffer.getSignedInt();
    this.inDowntime = this.buffer.getBoolean();
    // The output is read before perfdata; swapping these reads would swap the texts shown on the
    // status.
    this.firstOutput = this.buffer.getUtf8String();
    this.perfdata = this.buffer.getUtf8String();
    this.startTime = this.buffer.getDate();
    this.status = this.buffer.getSignedShort();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getObjectId() {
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
    transaction.startStep("KpiEventPacket::update");

    // The strings are passed on as decoded, with no trimming or length limit applied here.
    status.setPerfData(this.perfdata);
    status.setOutput(this.firstOutput);
    status.setLastStateChange(this.startTime);
    status.setLastHardStateChange(this.startTime);
    status.setStateType(1);
    status.setCurrentState(StatusConverter.transformEngineServiceStatusToMapStatus(this.status));
    status.setLastHardState(StatusConverter.transformEngineServiceStatusToMapStatus(this.status));
    status.getExtendedProperties().put("inDowntime", StringUtils.toString(this.inDowntime));
    // The integer impact is stored under the same "lastImpact" key that the KPI status packet
    // fills from its double lastImpact.
    status.getExtendedProperties().put("lastImpact", StringUtils.toString(this.impactLevel));
    status.fireChange(transaction);

    transaction.endStep("KpiEventPacket::update");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "KpiEventPacket [kpiId=" + this.kpiId + ", endTime=" + this.endTime + ", impactLevel=" + this.impactLevel +
           ", inDowntime=" + this.inDowntime + ", firstOutput=" + this.firstOutput + ", perfdata=" + this.perfdata +
           ", startTime=" + this.startTime + ", status=" + this.status + "]";
  }
}
