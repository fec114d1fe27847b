/*
 * Decodes a full host status event from a broker buffer and copies it onto the host's status
 * object. build() must run first: it skips the header and reads 42 values in wire order into
 * private fields. getObjectId and getParentId both return the host id. update() converts the
 * current and last hard states to map status values and copies the remaining fields across. It
 * also sets the resource's enabled flag and fires a single change within the transaction.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.StatusConverter;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.Date;

public class HostStatusPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

	private boolean acknowledged;
	private int acknowledgementType;
	private boolean activeChecksEnabled;
	private double checkInterval;
	private String checkPeriod;
	private int checkType;
	private int currentCheckAttempt;
	private int currentState;
	private int downtimeDepth;
	private boolean enabled;
	private String eventHandler;
	private boolean eventHandlerEnabled;
	private double executionTime;
	private boolean flapDetectionEnabled;
	private boolean hasBeenChecked;
	private long hostId;
	private boolean isFlapping;
	private Date lastCheck;
	private int lastHardState;
	private Date lastHardStateChange;
	private Date lastNotification;
	private Date lastStateChange;
	private Date lastTimeDown;
	private Date lastTimeUnreachable;
	private Date lastTimeUp;
	private Date lastUpdate;
	/**
	 * Unlike the other floating-point fields, latency is kept as a boxed Double and handed to
	 * setLatency in that form.
	 */
	private Double latency;
	private int maxCheckAttempts;
	private Date nextCheck;
	private Date nextNotification;
	private boolean noMoreNotifications;
	private boolean notificationsEnabled;
	private int notificationNumber;
	private boolean obsessOver;
	private boolean passiveChecksEnabled;
	private double percentStateChange;
	private double retryInterval;
	private boolean shouldBeScheduled;
	private int stateType;
	private String checkCommand;
	private String output;
	private String perfData;

	public HostStatusPacket(BufferOffset buffer) {
		super(buffer);
	}

	@Override
	public void build() {
		// Reads start right after the header, whose size comes from the shared broker
		// configuration. Each read moves the offset past its value, which is why the sequence
		// below must match the wire layout.
		buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());

		acknowledged = buffer.getBoolean();
		// getSignedShort returns an object here, so shortValue() unboxes it. The short then widens
		// to int with its sign kept, so a wire value of -1 stays -1.
		acknowledgementType = buffer.getSignedShort().shortValue();
		activeChecksEnabled = buffer.getBoolean();
		checkInterval = buffer.getDouble();
		checkPeriod = buffer.getUtf8String();
		checkType = buffer.getSignedShort().shortValue();
		currentCheckAttempt = buffer.getSignedShort().shortValue();
		currentState = buffer.getSignedShort().shortValue();
		downtimeDepth = buffer.getSignedShort().shortValue();
		enabled = buffer.getBoolean();
		eventHandler = buffer.getUtf8String();
		eventHandlerEnabled = buffer.getBoolean();
		executionTime = buffer.getDouble();
		flapDetectionEnabled = buffer.getBoolean();
		hasBeenChecked = buffer.getBoolean();
		hostId = buffer.getUnsignedInt();
		isFlapping = buffer.getBoolean();
		lastCheck = buffer.getDate();
		lastHardState = buffer.getSignedShort().shortValue();
		lastHardStateChange = buffer.getDate();
		lastNotification = buffer.getDate();
		lastStateChange = buffer.getDate();
		lastTimeDown = buffer.getDate();
		lastTimeUnreachable = buffer.getDate();
		lastTimeUp = buffer.getDate();
		lastUpdate = buffer.getDate();
		latency = buffer.getDouble();
		maxCheckAttempts = buffer.getSignedShort().shortValue();
		nextCheck = buffer.getDate();
		nextNotification = buffer.getDate();
		noMoreNotifications = buffer.getBoolean();
		// notificationNumber comes before notificationsEnabled on the wire, although the fields
		// are declared the other way round. build() follows the wire, not the declarations.
		notificationNumber = buffer.getSignedShort().shortValue();
		notificationsEnabled = buffer.getBoolean();
		obsessOver = buffer.getBoolean();
		passiveChecksEnabled = buffer.getBoolean();
		percentStateChange = buffer.getDouble();
		retryInterval = buffer.getDouble();
		shouldBeScheduled = buffer.getBoolean();
		stateType = buffer.getSignedShort().shortValue();
		// The three strings are the last values in the packet, so any earlier misread leaves them
		// decoded from the wrong bytes.
		checkCommand = buffer.getUtf8String();
		output = buffer.getUtf8String();
		perfData = buffer.getUtf8String();
	}

	@Override
	public long getObjectId() {
		// The host id serves as both the object id and the parent id, so both lookups resolve to
		// the same host.
		return getHostId();
	}

	@Override
	public String getObjectName() {
		return null;
	}

	@Override
	public long getParentId() {
		return getHostId();
	}

	@Override
	public void update(IStatusOwn status, Transaction transaction) {
		transaction.startStep("HostStatusPacket::update");
		// Engine state codes are mapped to map status values through StatusConverter before they
		// are stored. The last hard state goes through the same host mapping.
		status.setCurrentState(StatusConverter.transformEngineHostStatusToMapStatus(getCurrentState()));
		status.setLastHardState(StatusConverter.transformEngineHostStatusToMapStatus(getLastHardState()));

		// The remaining values pass through unchanged. activeChecksEnabled and eventHandlerEnabled
		// are read from their fields directly, and the rest go through the private getters.
		status.setAcknowledged(isAcknowledged());
		status.setAcknowledgementType(getAcknowledgementType());
		status.setActiveChecksEnabled(activeChecksEnabled);
		// The decoded downtimeDepth becomes the status's scheduled downtime depth.
		status.setScheduledDowntimeDepth(getDowntimeDepth());
		status.setCheckCommand(getCheckCommand());
		status.setCheckInterval(getCheckInterval());
		status.setCheckPeriod(getCheckPeriod());
		status.setCheckType(getCheckType());
		status.setCurrentCheckAttempt(getCurrentCheckAttempt());
		status.setCurrentNotificationNumber(getNotificationNumber());
		status.setEventHandler(getEventHandler());
		status.setEventHandlerEnabled(eventHandlerEnabled);
		status.setExecutionTime(getExecutionTime());
		status.setFlapDetectionEnabled(isFlapDetectionEnabled());
		status.setFlapping(isFlapping());
		status.setHasBeenChecked(isHasBeenChecked());
		status.setLastCheck(getLastCheck());
		status.setLastHardStateChange(getLastHardStateChange());
		status.setLastNotification(getLastNotification());
		status.setLastStateChange(getLastStateChange());
		status.setLastTimeDown(getLastTimeDown());
		status.setLastTimeUnreachable(getLastTimeUnreachable());
		status.setLastTimeUp(getLastTimeUp());
		status.setLastUpdate(getLastUpdate());
		status.setLatency(getLatency());
		status.setMaxCheckAttempts(getMaxCheckAttempts());
		status.setNextCheck(getNextCheck());
		status.setNextNotification(getNextNotification());
		status.setNoMoreNotifications(isNoMoreNotifications());
		status.setNotificationsEnabled(isNotificationsEnabled());
		status.setObsessOver(isObsessOver());
		status.setOutput(getOutput());
		status.setPassiveChecksEnabled(isPassiveChecksEnabled());
		status.setPercentStateChange(getPercentStateChange());
		status.setPerfData(getPerfData());
		status.setRetryInterval(getRetryInterval());
		status.setShouldBeScheduled(isShouldBeScheduled());
		status.setStateType(getStateType());
		// The enabled flag is set on the resource, not on the status, and is skipped when the
		// status has no resource attached.
		if (status.getResource() != null) {
			status.getResource().setEnabled(isEnabled());
		}
		// fireChange runs once after all the setters, so listeners are notified of the whole host
		// status together.
		status.fireChange(transaction);
		transaction.endStep("HostStatusPacket::update");
	}

	/**
	 * These private getters return the fields as build() left them, have no side effects and are
	 * used only by update().
	 */
	private int getAcknowledgementType() {
		return acknowledgementType;
	}

	private String getCheckCommand() {
		return checkCommand;
	}

	private double getCheckInterval() {
		return checkInterval;
	}

	private String getCheckPeriod() {
		return checkPeriod;
	}

	private int getCheckType() {
		return checkType;
	}

	private int getCurrentCheckAttempt() {
		return currentCheckAttempt;
	}

	private int getCurrentState() {
		return currentState;
	}

	private int getDowntimeDepth() {
		return downtimeDepth;
	}

	private String getEventHandler() {
		return eventHandler;
	}

	private double getExecutionTime() {
		return executionTime;
	}

	private long getHostId() {
		return hostId;
	}

	private Date getLastCheck() {
		return lastCheck;
	}

	private int getLastHardState() {
		return lastHardState;
	}

	private Date getLastHardStateChange() {
		return lastHardStateChange;
	}

	private Date getLastNotification() {
		return lastNotification;
	}

	private Date getLastStateChange() {
		return lastStateChange;
	}

	private Date getLastTimeDown() {
		return lastTimeDown;
	}

	private Date getLastTimeUnreachable() {
		return lastTimeUnreachable;
	}

	private Date getLastTimeUp() {
		return lastTimeUp;
	}

	private Date getLastUpdate() {
		return lastUpdate;
	}

	private Double getLatency() {
		return latency;
	}

	private int getMaxCheckAttempts() {
		return maxCheckAttempts;
	}

	private Date getNextCheck() {
		return nextCheck;
	}

	private Date getNextNotification() {
		return nextNotification;
	}

	private int getNotificationNumber() {
		return notificationNumber;
	}

	private String getOutput() {
		return output;
	}

	private double getPercentStateChange() {
		return percentStateChange;
	}

	private String getPerfData() {
		return perfData;
	}

	private double getRetryInterval() {
		return retryInterval;
	}

	private int getStateType() {
		return stateType;
	}

	private boolean isAcknowledged() {
		return acknowledged;
	}

	private boolean isEnabled() {
		return enabled;
	}

	private boolean isFlapDetectionEnabled() {
		return flapDetectionEnabled;
	}

	private boolean isFlapping() {
		return isFlapping;
	}

	private boolean isHasBeenChecked() {
		return hasBeenChecked;
	}

	private boolean isNoMoreNotifications() {
		return noMoreNotifications;
	}

	private boolean isNotificationsEnabled() {
		return notificationsEnabled;
	}

	private boolean isObsessOver() {
		return obsessOver;
	}

	private boolean isPassiveChecksEnabled() {
		return passiveChecksEnabled;
	}

	private boolean isShouldBeScheduled() {
		return shouldBeScheduled;
	}

	@Override
	public String toString() {
		// Only the host id, state, check times and command are printed; the other decoded fields
		// are left out of this summary.
		return "HostStatusPacket [hostId=" + hostId + ", currentState=" + currentState + ", lastCheck=" + lastCheck + ", nextCheck=" + nextCheck + ", checkCommand=" + checkCommand
				+ "]";
	}
}
