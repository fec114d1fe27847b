/*
 * Decodes a downtime event from a broker buffer and records it on a status object as a new
 * Downtime entry. build() must run first: it skips the header and reads nineteen fields in wire
 * order. getObjectId and getParentId return the service and host ids used to locate the status.
 * update() then builds a Downtime keyed by the instance and internal ids, stores the fields as
 * string properties, adds the entry to the status and fires a change inside the transaction.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.impl.Downtime;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.Date;

public class DowntimePacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

	private Date actualEndTime;
	private Date actualStartTime;
	private String author;
	private short downtimeType;
	private Date deletionTime;
	/**
	 * Duration is decoded with the same date read as the time fields and is later turned into a
	 * string through StringUtils.toString like them.
	 */
	private Date duration;
	private Date endTime;
	private Date entryTime;
	private boolean fixed;
	private long hostId;
	private long instanceId;
	private long internalId;
	private long serviceId;
	private Date startTime;
	private long triggeredBy;
	private boolean wasCancelled;
	private boolean wasStarted;
	private String comment;
	private short comeFrom;

	public DowntimePacket(BufferOffset buffer) {
		super(buffer);
	}

	@Override
	public void build() {
		// Each read relies on the one before it having advanced the offset, so the order below
		// must match the wire layout. comeFrom is read last but is not stored on the downtime.
		buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
		actualEndTime = buffer.getDate();
		actualStartTime = buffer.getDate();
		author = buffer.getUtf8String();
		downtimeType = buffer.getSignedShort();
		deletionTime = buffer.getDate();
		duration = buffer.getDate();
		endTime = buffer.getDate();
		entryTime = buffer.getDate();
		fixed = buffer.getBoolean();
		hostId = buffer.getUnsignedInt();
		instanceId = buffer.getUnsignedInt();
		internalId = buffer.getUnsignedInt();
		serviceId = buffer.getUnsignedInt();
		startTime = buffer.getDate();
		triggeredBy = buffer.getUnsignedInt();
		wasCancelled = buffer.getBoolean();
		wasStarted = buffer.getBoolean();
		comment = buffer.getUtf8String();
		comeFrom = buffer.getSignedShort();
	}

	@Override
	public long getObjectId() {
		return serviceId;
	}

	@Override
	public String getObjectName() {
		return null;
	}

	@Override
	public long getParentId() {
		return hostId;
	}

	@Override
	public void update(IStatusOwn status, Transaction transaction) {
		transaction.startStep("DowntimePacket::update");
		// The casts keep only the low 32 bits of each unsigned id, so an id above 2147483647 turns
		// negative before mergeResource combines the two. For example, 3000000000 becomes
		// -1294967296.
		Downtime downtime = new Downtime(StudioId.mergeResource((int) instanceId, (int) internalId));
		// Every value goes into the property map as a string. comment is stored under commentData
		// and downtimeType under type, so code reading the map must use those keys.
		downtime.getProperties().put("author", author);
		downtime.getProperties().put("actualEndTime", StringUtils.toString(actualEndTime));
		downtime.getProperties().put("actualStartTime", StringUtils.toString(actualStartTime));
		downtime.getProperties().put("cancelled", StringUtils.toString(wasCancelled));
		downtime.getProperties().put("commentData", comment);
		downtime.getProperties().put("deletionTime", StringUtils.toString(deletionTime));
		downtime.getProperties().put("duration", StringUtils.toString(duration));
		downtime.getProperties().put("endTime", StringUtils.toString(endTime));
		downtime.getProperties().put("entryTime", StringUtils.toString(entryTime));
		downtime.getProperties().put("fixed", StringUtils.toString(fixed));
		downtime.getProperties().put("started", StringUtils.toString(wasStarted));
		downtime.getProperties().put("startTime", StringUtils.toString(startTime));
		downtime.getProperties().put("triggeredBy", StringUtils.toString(triggeredBy));
		downtime.getProperties().put("type", StringUtils.toString(downtimeType));
		// Each update builds a fresh Downtime object. What happens to an existing entry with the
		// same id is decided by addDowntime.
		status.addDowntime(downtime);
		status.fireChange(transaction);
		transaction.endStep("DowntimePacket::update");
	}

	@Override
	public String toString() {
		return "DowntimePacket [actualEndTime=" + actualEndTime + ", actualStartTime=" + actualStartTime + ", author=" + author + ", downtimeType=" + downtimeType
				+ ", deletionTime=" + deletionTime + ", duration=" + duration + ", endTime=" + endTime + ", entryTime=" + entryTime + ", fixed=" + fixed + ", hostId=" + hostId
				+ ", instanceId=" + instanceId + ", internalId=" + internalId + ", serviceId=" + serviceId + ", startTime=" + startTime + ", triggeredBy=" + triggeredBy
				+ ", wasCancelled=" + wasCancelled + ", wasStarted=" + wasStarted + ", comment=" + comment + ", comeFrom=" + comeFrom + "]";
	}

}
