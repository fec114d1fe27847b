/*
 * Decodes a broker packet carrying a BA id and a downtime flag. On update it raises the scheduled
 * downtime depth of the target status by one, or lowers it by one when the flag is false, and then
 * fires a change within the transaction.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.bam;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

public class InheritedDowntimePacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

  /**
   * BA id.
   */
  private long baId;

  /**
   * In downtime?
   */
  private boolean inDowmtime;

  public InheritedDowntimePacket(BufferOffset buffer) {
    super(buffer);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void build() {
    // Skips the header, then reads the id and then the flag, in that order.
    this.buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
    this.baId = this.buffer.getUnsignedInt();
    this.inDowmtime = this.buffer.getBoolean();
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
    // Always null, since the payload holds no name.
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
    transaction.startStep("InheritedDowntimePacket::update");
    // Each call adds one when inDowmtime is true and removes one, down to zero, when it is false, so
    // applying the same true packet twice raises the depth by two; for example, depth 2 becomes 3.
    // The short cast wraps, so 32767 plus one becomes -32768.
    if (this.inDowmtime) {
      status.setScheduledDowntimeDepth((short) (status.getScheduledDowntimeDepth() + 1));
    } else if (status.getScheduledDowntimeDepth() > 0) {
      status.setScheduledDowntimeDepth((short) (status.getScheduledDowntimeDepth() - 1));
    }
    status.fireChange(transaction);
    transaction.endStep("InheritedDowntimePacket::update");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "InheritedDowntimePacket [baId=" + this.baId + ", inDowmtime=" + this.inDowmtime + "]";
  }
}
