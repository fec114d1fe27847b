/*
 * Decodes an acknowledgement event from a broker buffer and copies it onto a status object.
 * build() must run first: it skips the header and reads the fields in wire order. getObjectId and
 * getParentId then give the service and host ids used to find the status. update() writes the
 * acknowledgement fields onto that status and fires one change within the given transaction.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.Date;

public class AcknowledgementPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

	private short acknowledgementType;
	private String author;
	private String comment;
	private Date deletionTime;
	private Date entryTime;
	private long hostId;
	private long instanceId;
	private boolean isSticky;
	private boolean notifyContacts;
	private boolean persistentComment;
	private long serviceId;
	private short state;
	private boolean notifyOnlyIfNotAlreadyAcknoledged;

	public AcknowledgementPacket(BufferOffset buffer) {
		super(buffer);
	}

	@Override
	public void build() {
		// Reads start right after the header, whose size comes from the shared broker
		// configuration, so a second build() call re-reads from the same start.
		buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());

		// The reads must follow the wire order exactly, because each read moves the offset past
		// its value and one read out of place shifts every later field. Fields that update() never
		// uses, such as isSticky, are still read so that later fields line up.
		acknowledgementType = buffer.getSignedShort();
		author = buffer.getUtf8String();
		comment = buffer.getUtf8String();
		deletionTime = buffer.getDate();
		entryTime = buffer.getDate();
		hostId = buffer.getUnsignedInt();
		instanceId = buffer.getUnsignedInt();
		isSticky = buffer.getBoolean();
		notifyContacts = buffer.getBoolean();
		persistentComment = buffer.getBoolean();
		serviceId = buffer.getUnsignedInt();
		state = buffer.getSignedShort();
		notifyOnlyIfNotAlreadyAcknoledged = buffer.getBoolean();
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
		transaction.startStep("AcknowledgementPacket::update");
		status.setAckAuthor(author);
		status.setAcknowledgementType(acknowledgementType);
		status.setAckComment(comment);
		status.setAckState(state);
		// The stored ack type is this packet's own type from getType(), narrowed to a short, not
		// the decoded acknowledgementType, which goes to setAcknowledgementType above.
		status.setAckType(Integer.valueOf(getType()).shortValue());
		// A null date leaves the status's previous deletion or entry time in place rather than
		// clearing it.
		if (deletionTime != null) {
			status.setAckDeletionTime(deletionTime.getTime());
		}
		if (entryTime != null) {
			status.setAckEntryTime(entryTime.getTime());
		}
		// Change listeners fire once, after every field is set, so they see the acknowledgement as
		// a whole.
		status.fireChange(transaction);
		transaction.endStep("AcknowledgementPacket::update");
	}

	@Override
	public String toString() {
		return "AcknowledgementPacket [acknowledgementType=" + acknowledgementType + ", author=" + author + ", comment=" + comment + ", deletionTime=" + deletionTime
				+ ", entryTime=" + entryTime + ", hostId=" + hostId + ", instanceId=" + instanceId + ", isSticky=" + isSticky + ", notifyContacts=" + notifyContacts
				+ ", persistentComment=" + persistentComment + ", serviceId=" + serviceId + ", state=" + state + ", notifyOnlyIfNotAlreadyAcknoledged="
				+ notifyOnlyIfNotAlreadyAcknoledged + "]";
	}

}
