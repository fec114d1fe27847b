package com.dorvevia.studio.map.server.business.broker.bbdo.packet;

import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

/**
 * Interface for packets that need an instance
 *
 */
public interface IInstancePacket {

  /**
   * @return The instance ID on broker side
   */
  public long getInstanceId();

  /**
   * Update the packet with the information in the poller
   * @param poller the poller to update from
   * @param trans a transaction to attach to
   */
  public void update( PollerResource poller , Transaction trans);
}
