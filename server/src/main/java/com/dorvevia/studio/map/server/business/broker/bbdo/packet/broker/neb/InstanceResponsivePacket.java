/*
 * Decodes an instance responsiveness event: after the broker header it reads the instance id and
 * then a responsive flag. isResponsive exposes the flag to callers. update() is empty and leaves
 * the poller unchanged.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IInstancePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

public class InstanceResponsivePacket extends AbstractBrokerBufferOffsetPacket implements IInstancePacket {

	private long instanceId;
	private boolean responsive;

	public InstanceResponsivePacket(BufferOffset buffer) {
		super(buffer);
	}

	@Override
	public void build() {
		buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());

		// The id is read before the flag to match the wire order; swapping the two reads would
		// decode both from the wrong bytes.
		instanceId = buffer.getUnsignedInt();
		responsive = buffer.getBoolean();
	}

	@Override
	public long getInstanceId() {
		return instanceId;
	}

	public boolean isResponsive() {
		return responsive;
	}

	@Override
	public void update(PollerResource instance, Transaction transaction) {
	}
}
