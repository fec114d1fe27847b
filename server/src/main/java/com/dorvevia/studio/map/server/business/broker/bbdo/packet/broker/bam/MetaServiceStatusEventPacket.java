/*
 * Decodes a meta service packet carrying an id, a value and a state-changed flag. Its update
 * starts no transaction step and fires no change, so the decoded fields are exposed only through
 * getObjectId and toString.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.bam;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

public class MetaServiceStatusEventPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

  /**
   * Meta service id.
   */
  private long metaServiceId;

  /**
   * Value.
   */
  private double value;

  /**
   * State Change.
   */
  private boolean stateChanged;

  public MetaServiceStatusEventPacket(BufferOffset buffer) {
    super(buffer);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void build() {
    // Skips the header, then reads the id, the value and the flag in that order; the flag is last,
    // so its position does not affect the other two.
    this.buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
    this.metaServiceId = this.buffer.getUnsignedInt();
    this.value = this.buffer.getDouble();
    this.stateChanged = this.buffer.getBoolean();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getObjectId() {
    return this.metaServiceId;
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
    // Returns -1 as the parent id, like the other packets here apart from the BA status packet.
    return -1;
  }

  /**
   * Leaves the status unchanged.
   */
  @Override
  public void update(IStatusOwn status, Transaction transaction) {

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "MetaServiceStatusEventPacket [metaServiceId=" + this.metaServiceId + ", value=" + this.value +
           ", stateChanged=" + this.stateChanged + "]";
  }
}
