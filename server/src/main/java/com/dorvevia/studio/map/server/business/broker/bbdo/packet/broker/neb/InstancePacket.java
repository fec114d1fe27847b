/*
 * Decodes a poller instance event and applies it to a PollerResource. build() skips the header and
 * reads, in wire order, the engine, id, name, running flag, pid, end and start times, and version.
 * getInstanceId returns that id. update() stores the values as string properties and raises a
 * POLLER_RESTART event when the stored program start changes.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IInstancePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.Date;

public class InstancePacket extends AbstractBrokerBufferOffsetPacket implements IInstancePacket {

	private String engine;
	private long id;
	private String name;
	private boolean isRunning;
	private long pid;
	private Date programEnd;
	private Date programStart;
	private String version;

	public InstancePacket(BufferOffset buffer) {
		super(buffer);
	}

	@Override
	public void build() {
		buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
		engine = buffer.getUtf8String();
		id = buffer.getUnsignedInt();
		name = buffer.getUtf8String();
		isRunning = buffer.getBoolean();
		pid = buffer.getUnsignedInt();
		programEnd = buffer.getDate();
		programStart = buffer.getDate();
		version = buffer.getUtf8String();
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public long getInstanceId() {
		return getId();
	}

	@Override
	public void update(PollerResource instance, Transaction transaction) {
		transaction.startStep("InstancePacket::update");
		// The previous start value must be captured before the put below overwrites it; otherwise
		// the comparison would always see the new value on both sides.
		String oldStartDate = instance.getProperties().get("programStart");
		instance.getProperties().put("engine", engine);
		instance.getProperties().put("name", name);
		instance.getProperties().put("pid", StringUtils.toString(pid));
		instance.getProperties().put("programEnd", StringUtils.toString(programEnd));
		instance.getProperties().put("programStart", StringUtils.toString(programStart));
		instance.getProperties().put("engineVersion", version);
		instance.getProperties().put("running", StringUtils.toString(isRunning));
		// The comparison ignores case. When there was no earlier programStart, oldStartDate is
		// null and equalsIgnoreCase returns false, so the first update also reports a restart.
		if (!instance.getProperties().get("programStart").equalsIgnoreCase(oldStartDate)) {
			instance.getEventPropagator().notifyListeners(new Event(EventType.POLLER_RESTART));
		}
		// No fireChange is called here, so the restart event is the only notification this update
		// sends.
		transaction.endStep("InstancePacket::update");
	}

	@Override
	public String toString() {
		return "InstancePacket [engine=" + engine + ", id=" + id + ", name=" + name + ", isRunning=" + isRunning + ", pid=" + pid + ", programEnd=" + programEnd
				+ ", programStart=" + programStart + ", version=" + version + "]";
	}

}
