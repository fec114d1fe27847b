/*
 * Decodes an instance configuration event: after the broker header it reads a loaded flag and then
 * the instance id. getInstanceId exposes the id. update() is empty, so applying this packet leaves
 * the poller unchanged.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IInstancePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

public class InstanceConfigurationPacket extends AbstractBrokerBufferOffsetPacket implements IInstancePacket {

	private boolean loaded;
	private long instanceId;

	public InstanceConfigurationPacket(BufferOffset buffer) {
		super(buffer);
	}

	@Override
	public void build() {
		buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
		// loaded comes before instanceId on the wire; reversing these reads would take the id from
		// the wrong bytes.
		loaded = buffer.getBoolean();
		instanceId = buffer.getUnsignedInt();
	}

	@Override
	public long getInstanceId() {
		return instanceId;
	}

	@Override
	public void update(PollerResource instance, Transaction transaction) {
	}

	@Override
	public String toString() {
		return "InstanceConfigurationPacket [loaded=" + loaded + ", instanceId=" + instanceId + "]";
	}
}
