/*
 * Holds the full monitoring state of one resource (check results, scheduling, notification flags,
 * acknowledgement data and state timestamps) as a mutable bean layered on AbstractStatus and
 * exposed through IStatusResourceBase. Values come in through plain setters and are stored as
 * given, except setOutput, which splits the first line from the rest and unescapes literal "\n"
 * sequences in the rest. equals and hashCode are built over the same set of fields declared here,
 * so they stay consistent with each other. updateStatus first lets the superclass refresh its own
 * part, then overwrites every field here with another instance's values. Subclasses must supply
 * setPerfData.
 */
package com.dorvevia.studio.map.server.model.map.status.impl;

import com.dorvevia.studio.map.server.model.map.status.IStatus;
import com.dorvevia.studio.map.server.model.map.status.IStatusResourceBase;

import java.util.Date;

public abstract class AbstractResourceStatus extends AbstractStatus implements
		IStatusResourceBase {

	/**
	 * Acknowledgement, check, notification and flapping fields are all left at Java defaults
	 * (false, 0, 0.0, null) until a setter or updateStatus fills them; no setter validates ranges
	 * or null.
	 */
	private boolean		acknowledged;
	private int			acknowledgementType;
	private boolean		activeChecksEnabled;
	private double		checkInterval;
	private String		checkPeriod;
	private int			checkType;
	private int			currentCheckAttempt;
	private int			currentNotificationNumber;
	private short		currentState;
	private String		eventHandler;
	private boolean		eventHandlerEnabled;
	private double		executionTime;
	private boolean		failurePredictionEnabled;
	private boolean		flapDetectionEnabled;
	private boolean		hasBeenChecked;
	private boolean		isFlapping;
	/**
	 * Date fields hold whatever reference the setter or updateStatus received, with no defensive
	 * copy, so the same Date object may be shared with the caller or with another status.
	 */
	private Date		lastCheck;
	private short		lastHardState;
	private Date		lastHardStateChange;
	private Date		lastNotification;
	private Date		lastStateChange;
	private Date		lastTimeDown;
	private Date		lastTimeUnreachable;
	private Date		lastTimeUp;
	/**
	 * Checked first in equals, so two snapshots taken at different update times are rejected
	 * before any other field is compared.
	 */
	private Date		lastUpdate;
	private double		latency;
	private int			maxCheckAttempts;
	private long		modifiedAttributes;
	private Date		nextCheck;

	private Date		nextNotification;
	private boolean		noMoreNotifications;
	private boolean		notificationsEnabled;
	private boolean		obsessOver;
	private boolean		passiveChecksEnabled;
	private double		percentStateChange;
	private boolean		processPerformanceData;
	private double		retryInterval;
	private int			scheduledDowntimeDepth;
	private boolean		shouldBeScheduled;
	private int			stateType;
	private String		checkCommand;
	/**
	 * After setOutput this keeps only the text before the first newline; everything after it lives
	 * in extendedOutput.
	 */
	private String		output;
	/**
	 * Set only by setOutput and updateStatus; it stays null when the last output had no newline.
	 */
	private String		extendedOutput;
	private Date		lastTimeCritical;
	private Date		lastTimeOk;
	private Date		lastTimeUnknown;
	private Date		lastTimeWarning;
	private String		ackAuthor;
	private String		ackComment;
	/**
	 * Acknowledgement and deletion times are raw long values rather than Date objects, so equals
	 * and hashCode compare and fold them as plain numbers.
	 */
	private long		ackDeletionTime;
	private long		deletionTime;
	private boolean		ackPersistentComment;
	private boolean		ackSticky;
	private short		ackState;
	private short		ackType;
	private long		ackEntryTime;

	/**
	 * Leaves every field at its default; a subclass or caller must populate the state through the
	 * setters or updateStatus.
	 */
	public AbstractResourceStatus() {
		super();
	}

	/**
	 * Equality is decided only by the fields declared in this class; super.equals is not called,
	 * so superclass state never affects the result. The instanceof test lets two different
	 * subclasses compare equal when all of these fields match. References are compared
	 * null-safely: both null counts as equal, one null as different. Because fields are mutable,
	 * an instance whose fields change after being placed in a hash-based collection will no longer
	 * be found there.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AbstractResourceStatus))
			return false;
		AbstractResourceStatus other = (AbstractResourceStatus) obj;
		// Dates compare by their millisecond value through Date.equals, so two distinct Date
		// objects for the same instant are equal.
		if (lastUpdate == null) {
			if (other.lastUpdate != null)
				return false;
		} else if (!lastUpdate.equals(other.lastUpdate))
			return false;
		if (ackAuthor == null) {
			if (other.ackAuthor != null)
				return false;
		} else if (!ackAuthor.equals(other.ackAuthor))
			return false;
		if (ackComment == null) {
			if (other.ackComment != null)
				return false;
		} else if (!ackComment.equals(other.ackComment))
			return false;
		// Primitive long, short, int and boolean fields are compared directly with the !=
		// operator.
		if (ackDeletionTime != other.ackDeletionTime)
			return false;
		if (ackEntryTime != other.ackEntryTime)
			return false;
		if (ackPersistentComment != other.ackPersistentComment)
			return false;
		if (ackState != other.ackState)
			return false;
		if (ackSticky != other.ackSticky)
			return false;
		if (ackType != other.ackType)
			return false;
		if (acknowledged != other.acknowledged)
			return false;
		if (acknowledgementType != other.acknowledgementType)
			return false;
		if (activeChecksEnabled != other.activeChecksEnabled)
			return false;
		if (checkCommand == null) {
			if (other.checkCommand != null)
				return false;
		} else if (!checkCommand.equals(other.checkCommand))
			return false;
		// Doubles are compared by their bit patterns, matching hashCode: NaN equals NaN here,
		// while 0.0 and -0.0 differ even though they are == as primitives.
		if (Double.doubleToLongBits(checkInterval) != Double
				.doubleToLongBits(other.checkInterval))
			return false;
		if (checkPeriod == null) {
			if (other.checkPeriod != null)
				return false;
		} else if (!checkPeriod.equals(other.checkPeriod))
			return false;
		if (checkType != other.checkType)
			return false;
		if (currentCheckAttempt != other.currentCheckAttempt)
			return false;
		if (currentNotificationNumber != other.currentNotificationNumber)
			return false;
		if (currentState != other.currentState)
			return false;
		if (deletionTime != other.deletionTime)
			return false;
		if (eventHandler == null) {
			if (other.eventHandler != null)
				return false;
		} else if (!eventHandler.equals(other.eventHandler))
			return false;
		if (eventHandlerEnabled != other.eventHandlerEnabled)
			return false;
		if (Double.doubleToLongBits(executionTime) != Double
				.doubleToLongBits(other.executionTime))
			return false;
		if (failurePredictionEnabled != other.failurePredictionEnabled)
			return false;
		if (flapDetectionEnabled != other.flapDetectionEnabled)
			return false;
		if (hasBeenChecked != other.hasBeenChecked)
			return false;
		if (isFlapping != other.isFlapping)
			return false;
		if (lastCheck == null) {
			if (other.lastCheck != null)
				return false;
		} else if (!lastCheck.equals(other.lastCheck))
			return false;
		if (lastHardState != other.lastHardState)
			return false;
		if (lastHardStateChange == null) {
			if (other.lastHardStateChange != null)
				return false;
		} else if (!lastHardStateChange.equals(other.lastHardStateChange))
			return false;
		if (lastNotification == null) {
			if (other.lastNotification != null)
				return false;
		} else if (!lastNotification.equals(other.lastNotification))
			return false;
		if (lastStateChange == null) {
			if (other.lastStateChange != null)
				return false;
		} else if (!lastStateChange.equals(other.lastStateChange))
			return false;
		if (lastTimeCritical == null) {
			if (other.lastTimeCritical != null)
				return false;
		} else if (!lastTimeCritical.equals(other.lastTimeCritical))
			return false;
		if (lastTimeDown == null) {
			if (other.lastTimeDown != null)
				return false;
		} else if (!lastTimeDown.equals(other.lastTimeDown))
			return false;
		if (lastTimeOk == null) {
			if (other.lastTimeOk != null)
				return false;
		} else if (!lastTimeOk.equals(other.lastTimeOk))
			return false;
		if (lastTimeUnknown == null) {
			if (other.lastTimeUnknown != null)
				return false;
		} else if (!lastTimeUnknown.equals(other.lastTimeUnknown))
			return false;
		if (lastTimeUnreachable == null) {
			if (other.lastTimeUnreachable != null)
				return false;
		} else if (!lastTimeUnreachable.equals(other.lastTimeUnreachable))
			return false;
		if (lastTimeUp == null) {
			if (other.lastTimeUp != null)
				return false;
		} else if (!lastTimeUp.equals(other.lastTimeUp))
			return false;
		if (lastTimeWarning == null) {
			if (other.lastTimeWarning != null)
				return false;
		} else if (!lastTimeWarning.equals(other.lastTimeWarning))
			return false;
		if (Double.doubleToLongBits(latency) != Double
				.doubleToLongBits(other.latency))
			return false;
		if (maxCheckAttempts != other.maxCheckAttempts)
			return false;
		if (modifiedAttributes != other.modifiedAttributes)
			return false;
		if (nextCheck == null) {
			if (other.nextCheck != null)
				return false;
		} else if (!nextCheck.equals(other.nextCheck))
			return false;
		if (nextNotification == null) {
			if (other.nextNotification != null)
				return false;
		} else if (!nextNotification.equals(other.nextNotification))
			return false;
		if (noMoreNotifications != other.noMoreNotifications)
			return false;
		if (notificationsEnabled != other.notificationsEnabled)
			return false;
		if (obsessOver != other.obsessOver)
			return false;
		if (output == null) {
			if (other.output != null)
				return false;
		} else if (!output.equals(other.output))
			return false;
		if (extendedOutput == null) {
			if (other.extendedOutput != null)
				return false;
		} else if (!extendedOutput.equals(other.extendedOutput))
			return false;
		if (passiveChecksEnabled != other.passiveChecksEnabled)
			return false;
		if (Double.doubleToLongBits(percentStateChange) != Double
				.doubleToLongBits(other.percentStateChange))
			return false;
		if (processPerformanceData != other.processPerformanceData)
			return false;
		if (Double.doubleToLongBits(retryInterval) != Double
				.doubleToLongBits(other.retryInterval))
			return false;
		if (scheduledDowntimeDepth != other.scheduledDowntimeDepth)
			return false;
		if (shouldBeScheduled != other.shouldBeScheduled)
			return false;
		if (stateType != other.stateType)
			return false;
		// Reached only when every field of this class matched.
		return true;
	}

	@Override
	public String getAckAuthor() {
		return ackAuthor;
	}

	@Override
	public String getAckComment() {
		return ackComment;
	}

	@Override
	public long getAckDeletionTime() {
		return ackDeletionTime;
	}

	@Override
	public long getAckEntryTime() {
		return ackEntryTime;
	}

	@Override
	public int getAcknowledgementType() {
		return acknowledgementType;
	}

	@Override
	public boolean getAckPersistentComment() {
		return ackPersistentComment;
	}

	@Override
	public short getAckState() {
		return ackState;
	}

	@Override
	public boolean getAckSticky() {
		return ackSticky;
	}

	@Override
	public short getAckType() {
		return ackType;
	}

	@Override
	public String getCheckCommand() {
		return checkCommand;
	}

	@Override
	public double getCheckInterval() {
		return checkInterval;
	}

	@Override
	public String getCheckPeriod() {
		return checkPeriod;
	}

	@Override
	public int getCheckType() {
		return checkType;
	}

	@Override
	public int getCurrentCheckAttempt() {
		return currentCheckAttempt;
	}

	@Override
	public int getCurrentNotificationNumber() {
		return currentNotificationNumber;
	}

	@Override
	public short getCurrentState() {
		return currentState;
	}

	public long getDeletionTime() {
		return deletionTime;
	}

	@Override
	public String getEventHandler() {
		return eventHandler;
	}

	@Override
	public double getExecutionTime() {
		return executionTime;
	}

	/**
	 * Returns the stored Date itself, so mutating it changes this status, including its equals
	 * result and hash code.
	 */
	@Override
	public Date getLastCheck() {
		return lastCheck;
	}

	@Override
	public short getLastHardState() {
		return lastHardState;
	}

	@Override
	public Date getLastHardStateChange() {
		return lastHardStateChange;
	}

	@Override
	public Date getLastNotification() {
		return lastNotification;
	}

	@Override
	public Date getLastStateChange() {
		return lastStateChange;
	}

	@Override
	public Date getLastTimeCritical() {
		return lastTimeCritical;
	}

	@Override
	public Date getLastTimeDown() {
		return lastTimeDown;
	}

	@Override
	public Date getLastTimeOk() {
		return lastTimeOk;
	}

	@Override
	public Date getLastTimeUnknown() {
		return lastTimeUnknown;
	}

	@Override
	public Date getLastTimeUnreachable() {
		return lastTimeUnreachable;
	}

	@Override
	public Date getLastTimeUp() {
		return lastTimeUp;
	}

	@Override
	public Date getLastTimeWarning() {
		return lastTimeWarning;
	}

	@Override
	public Date getLastUpdate() {
		return lastUpdate;
	}

	@Override
	public double getLatency() {
		return latency;
	}

	@Override
	public int getMaxCheckAttempts() {
		return maxCheckAttempts;
	}

	@Override
	public long getModifiedAttributes() {
		return modifiedAttributes;
	}

	@Override
	public Date getNextCheck() {
		return nextCheck;
	}

	@Override
	public Date getNextNotification() {
		return nextNotification;
	}

	/**
	 * Returns only the first line once setOutput has split a multi-line value.
	 */
	@Override
	public String getOutput() {
		return output;
	}

	/**
	 * Null when the last setOutput had no newline; an empty string when the value ended with
	 * exactly one trailing newline.
	 */
	@Override
	public String getExtendedOutput() {
		return extendedOutput;
	}

	@Override
	public double getPercentStateChange() {
		return percentStateChange;
	}

	@Override
	public double getRetryInterval() {
		return retryInterval;
	}

	@Override
	public int getScheduledDowntimeDepth() {
		return scheduledDowntimeDepth;
	}

	@Override
	public int getStateType() {
		return stateType;
	}

	/**
	 * Covers exactly the fields compared in equals, so equal instances always produce equal
	 * hashes. Each step multiplies the running value by 31 and adds one field's hash, letting int
	 * overflow wrap silently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null reference adds 0: with ackAuthor and ackComment both null, result goes 1 → 31 →
		// 961.
		result = prime * result + ((ackAuthor == null) ? 0 : ackAuthor.hashCode());
		result = prime * result + ((ackComment == null) ? 0 : ackComment.hashCode());
		// A long is folded by XORing its high 32 bits into its low 32 bits and keeping the low
		// int. For 0x100000001 the shift gives 1, the XOR gives 0x100000000, and the cast yields
		// 0, so that value adds nothing.
		result = prime * result + (int) (ackDeletionTime ^ (ackDeletionTime >>> 32));
		result = prime * result + (int) (ackEntryTime ^ (ackEntryTime >>> 32));
		// True adds 1231 and false adds 1237, the same values Boolean.hashCode uses.
		result = prime * result + (ackPersistentComment ? 1231 : 1237);
		result = prime * result + ackState;
		result = prime * result + (ackSticky ? 1231 : 1237);
		result = prime * result + ackType;
		result = prime * result + (acknowledged ? 1231 : 1237);
		result = prime * result + acknowledgementType;
		result = prime * result + (activeChecksEnabled ? 1231 : 1237);
		result = prime * result + ((checkCommand == null) ? 0 : checkCommand.hashCode());
		// temp is reused for every double: its bit pattern is taken first and then folded like a
		// long, which keeps the hash consistent with the bitwise comparison in equals.
		long temp;
		temp = Double.doubleToLongBits(checkInterval);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((checkPeriod == null) ? 0 : checkPeriod.hashCode());
		result = prime * result + checkType;
		result = prime * result + currentCheckAttempt;
		result = prime * result + currentNotificationNumber;
		result = prime * result + currentState;
		result = prime * result + (int) (deletionTime ^ (deletionTime >>> 32));
		result = prime * result + ((eventHandler == null) ? 0 : eventHandler.hashCode());
		result = prime * result + (eventHandlerEnabled ? 1231 : 1237);
		temp = Double.doubleToLongBits(executionTime);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + (failurePredictionEnabled ? 1231 : 1237);
		result = prime * result + (flapDetectionEnabled ? 1231 : 1237);
		result = prime * result + (hasBeenChecked ? 1231 : 1237);
		result = prime * result + (isFlapping ? 1231 : 1237);
		result = prime * result + ((lastCheck == null) ? 0 : lastCheck.hashCode());
		result = prime * result + lastHardState;
		result = prime * result + ((lastHardStateChange == null) ? 0 : lastHardStateChange.hashCode());
		result = prime * result + ((lastNotification == null) ? 0 : lastNotification.hashCode());
		result = prime * result + ((lastStateChange == null) ? 0 : lastStateChange.hashCode());
		result = prime * result + ((lastTimeCritical == null) ? 0 : lastTimeCritical.hashCode());
		result = prime * result + ((lastTimeDown == null) ? 0 : lastTimeDown.hashCode());
		result = prime * result + ((lastTimeOk == null) ? 0 : lastTimeOk.hashCode());
		result = prime * result + ((lastTimeUnknown == null) ? 0 : lastTimeUnknown.hashCode());
		result = prime * result + ((lastTimeUnreachable == null) ? 0 : lastTimeUnreachable.hashCode());
		result = prime * result + ((lastTimeUp == null) ? 0 : lastTimeUp.hashCode());
		result = prime * result + ((lastTimeWarning == null) ? 0 : lastTimeWarning.hashCode());
		result = prime * result + ((lastUpdate == null) ? 0 : lastUpdate.hashCode());
		temp = Double.doubleToLongBits(latency);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + maxCheckAttempts;
		result = prime * result + (int) (modifiedAttributes ^ (modifiedAttributes >>> 32));
		result = prime * result + ((nextCheck == null) ? 0 : nextCheck.hashCode());
		result = prime * result + ((nextNotification == null) ? 0 : nextNotification.hashCode());
		result = prime * result + (noMoreNotifications ? 1231 : 1237);
		result = prime * result + (notificationsEnabled ? 1231 : 1237);
		result = prime * result + (obsessOver ? 1231 : 1237);
		result = prime * result + ((output == null) ? 0 : output.hashCode());
		result = prime * result + ((extendedOutput == null) ? 0 : extendedOutput.hashCode());
		result = prime * result + (passiveChecksEnabled ? 1231 : 1237);
		temp = Double.doubleToLongBits(percentStateChange);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + (processPerformanceData ? 1231 : 1237);
		temp = Double.doubleToLongBits(retryInterval);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + scheduledDowntimeDepth;
		result = prime * result + (shouldBeScheduled ? 1231 : 1237);
		result = prime * result + stateType;
		return result;
	}

	@Override
	public boolean isAcknowledged() {
		return acknowledged;
	}

	@Override
	public boolean isActiveChecksEnabled() {
		return activeChecksEnabled;
	}

	@Override
	public boolean isEventHandlerEnabled() {
		return eventHandlerEnabled;
	}

	@Override
	public boolean isFailurePredictionEnabled() {
		return failurePredictionEnabled;
	}

	@Override
	public boolean isFlapDetectionEnabled() {
		return flapDetectionEnabled;
	}

	@Override
	public boolean isFlapping() {
		return isFlapping;
	}

	@Override
	public boolean isHasBeenChecked() {
		return hasBeenChecked;
	}

	@Override
	public boolean isNoMoreNotifications() {
		return noMoreNotifications;
	}

	@Override
	public boolean isNotificationsEnabled() {
		return notificationsEnabled;
	}

	@Override
	public boolean isObsessOver() {
		return obsessOver;
	}

	@Override
	public boolean isPassiveChecksEnabled() {
		return passiveChecksEnabled;
	}

	@Override
	public boolean isProcessPerformanceData() {
		return processPerformanceData;
	}

	@Override
	public boolean isShouldBeScheduled() {
		return shouldBeScheduled;
	}

	@Override
	public void setAckAuthor(String ackAuthor) {
		this.ackAuthor = ackAuthor;
	}

	@Override
	public void setAckComment(String ackComment) {
		this.ackComment = ackComment;
	}

	@Override
	public void setAckDeletionTime(long ackDeletionTime) {
		this.ackDeletionTime = ackDeletionTime;
	}

	@Override
	public void setAckEntryTime(long ackEntryTime) {
		this.ackEntryTime = ackEntryTime;
	}

	@Override
	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	@Override
	public void setAcknowledgementType(int acknowledgementType) {
		this.acknowledgementType = acknowledgementType;
	}

	@Override
	public void setAckPersistentComment(boolean ackPersistentComment) {
		this.ackPersistentComment = ackPersistentComment;
	}

	@Override
	public void setAckState(short ackState) {
		this.ackState = ackState;
	}

	@Override
	public void setAckSticky(boolean ackSticky) {
		this.ackSticky = ackSticky;
	}

	@Override
	public void setAckType(short ackType) {
		this.ackType = ackType;
	}

	@Override
	public void setActiveChecksEnabled(boolean activeChecksEnabled) {
		this.activeChecksEnabled = activeChecksEnabled;
	}

	@Override
	public void setCheckCommand(String checkCommand) {
		this.checkCommand = checkCommand;
	}

	@Override
	public void setCheckInterval(double checkInterval) {
		this.checkInterval = checkInterval;
	}

	@Override
	public void setCheckPeriod(String checkPeriod) {
		this.checkPeriod = checkPeriod;
	}

	@Override
	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}

	@Override
	public void setCurrentCheckAttempt(int currentCheckAttempt) {
		this.currentCheckAttempt = currentCheckAttempt;
	}

	@Override
	public void setCurrentNotificationNumber(int currentNotificationNumber) {
		this.currentNotificationNumber = currentNotificationNumber;
	}

	@Override
	public void setCurrentState(short currentState) {
		this.currentState = currentState;
	}

	public void setDeletionTime(long deletionTime) {
		this.deletionTime = deletionTime;
	}

	@Override
	public void setEventHandler(String eventHandler) {
		this.eventHandler = eventHandler;
	}

	@Override
	public void setEventHandlerEnabled(boolean eventHandlerEnabled) {
		this.eventHandlerEnabled = eventHandlerEnabled;
	}

	@Override
	public void setExecutionTime(double executionTime) {
		this.executionTime = executionTime;
	}

	@Override
	public void setFailurePredictionEnabled(boolean failurePredictionEnabled) {
		this.failurePredictionEnabled = failurePredictionEnabled;
	}

	@Override
	public void setFlapDetectionEnabled(boolean flapDetectionEnabled) {
		this.flapDetectionEnabled = flapDetectionEnabled;
	}

	@Override
	public void setFlapping(boolean isFlapping) {
		this.isFlapping = isFlapping;
	}

	@Override
	public void setHasBeenChecked(boolean hasBeenChecked) {
		this.hasBeenChecked = hasBeenChecked;
	}

	/**
	 * Stores the caller's Date reference; later changes the caller makes to that object show up in
	 * this status.
	 */
	@Override
	public void setLastCheck(Date lastCheck) {
		this.lastCheck = lastCheck;
	}

	@Override
	public void setLastHardState(short lastHardState) {
		this.lastHardState = lastHardState;
	}

	@Override
	public void setLastHardStateChange(Date lastHardStateChange) {
		this.lastHardStateChange = lastHardStateChange;
	}

	@Override
	public void setLastNotification(Date lastNotification) {
		this.lastNotification = lastNotification;
	}

	@Override
	public void setLastStateChange(Date lastStateChange) {
		this.lastStateChange = lastStateChange;
	}

	@Override
	public void setLastTimeCritical(Date lastTimeCritical) {
		this.lastTimeCritical = lastTimeCritical;
	}

	@Override
	public void setLastTimeDown(Date lastTimeDown) {
		this.lastTimeDown = lastTimeDown;
	}

	@Override
	public void setLastTimeOk(Date lastTimeOk) {
		this.lastTimeOk = lastTimeOk;
	}

	@Override
	public void setLastTimeUnknown(Date lastTimeUnknown) {
		this.lastTimeUnknown = lastTimeUnknown;
	}

	@Override
	public void setLastTimeUnreachable(Date lastTimeUnreachable) {
		this.lastTimeUnreachable = lastTimeUnreachable;
	}

	@Override
	public void setLastTimeUp(Date lastTimeUp) {
		this.lastTimeUp = lastTimeUp;
	}

	@Override
	public void setLastTimeWarning(Date lastTimeWarning) {
		this.lastTimeWarning = lastTimeWarning;
	}

	@Override
	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * Overload for primitive arguments; a double literal or double variable picks this method
	 * rather than the boxed one.
	 */
	public void setLatency(double latency) {
		this.latency = latency;
	}

	/**
	 * Unboxes the argument, so passing null throws NullPointerException and leaves latency
	 * unchanged.
	 */
	@Override
	public void setLatency(Double latency) {
		this.latency = latency;
	}

	@Override
	public void setMaxCheckAttempts(int maxCheckAttempts) {
		this.maxCheckAttempts = maxCheckAttempts;
	}

	@Override
	public void setModifiedAttributes(long modifiedAttributes) {
		this.modifiedAttributes = modifiedAttributes;
	}

	@Override
	public void setNextCheck(Date nextCheck) {
		this.nextCheck = nextCheck;
	}

	@Override
	public void setNextNotification(Date nextNotification) {
		this.nextNotification = nextNotification;
	}

	@Override
	public void setNoMoreNotifications(boolean noMoreNotifications) {
		this.noMoreNotifications = noMoreNotifications;
	}

	@Override
	public void setNotificationsEnabled(boolean notificationsEnabled) {
		this.notificationsEnabled = notificationsEnabled;
	}

	@Override
	public void setObsessOver(boolean obsessOver) {
		this.obsessOver = obsessOver;
	}

	/**
	 * Stores the first line in output and the remainder, with escaped newlines restored, in
	 * extendedOutput. Example: "DISK OK\nsda: 40%\\nsdb: 55%" (a real newline, then a literal
	 * backslash-n) gives output "DISK OK" and extendedOutput "sda: 40%", a newline, then "sdb:
	 * 55%". A null argument stores null in both fields.
	 */
	@Override
	public void setOutput(String output) {
		this.output = output;
		// Cleared first so extended text from an earlier multi-line output does not survive a
		// later single-line or null one.
		this.extendedOutput = null;
		if (null != output) {
			// First line is the output, the rest is the extended output
			final String[] rawOutputs = output.split("\\n", 2);
			// With no newline the split returns one element, and output keeps the whole string as
			// assigned above.
			if (rawOutputs.length == 2) {
				this.output = rawOutputs[0];
				// The pattern matches a literal backslash followed by n and replaces it with a
				// real newline. The first line is not unescaped, so such sequences in it stay as
				// typed.
				this.extendedOutput = rawOutputs[1].replaceAll("\\\\n", "\n");
			}
		}
	}

	@Override
	public void setPassiveChecksEnabled(boolean passiveChecksEnabled) {
		this.passiveChecksEnabled = passiveChecksEnabled;
	}

	@Override
	public void setPercentStateChange(double percentStateChange) {
		this.percentStateChange = percentStateChange;
	}

	/**
	 * Left to each subclass; this class keeps no performance-data field, and equals and hashCode
	 * ignore whatever the subclass stores.
	 */
	@Override
	public abstract void setPerfData(String perfData);

	@Override
	public void setProcessPerformanceData(boolean processPerformanceData) {
		this.processPerformanceData = processPerformanceData;
	}

	@Override
	public void setRetryInterval(double retryInterval) {
		this.retryInterval = retryInterval;
	}

	@Override
	public void setScheduledDowntimeDepth(int scheduledDowntimeDepth) {
		this.scheduledDowntimeDepth = scheduledDowntimeDepth;
	}

	@Override
	public void setShouldBeScheduled(boolean shouldBeScheduled) {
		this.shouldBeScheduled = shouldBeScheduled;
	}

	@Override
	public void setStateType(int stateType) {
		this.stateType = stateType;
	}

	/**
	 * Refreshes this status from another one. The superclass part is always updated first; the
	 * fields here are copied only when the source is an AbstractResourceStatus. Afterwards the
	 * equals defined here returns true against the source, because exactly the compared fields are
	 * copied with their exact bits.
	 */
	@Override
	public void updateStatus(IStatus obj) {
		// Runs before the type check, so even a source that is not an AbstractResourceStatus still
		// updates the superclass state before the early return.
		super.updateStatus(obj);
		if (!(obj instanceof AbstractResourceStatus))
			return;
		final AbstractResourceStatus other = (AbstractResourceStatus) obj;
		// Fields are assigned by reference: Date objects end up shared between both instances, so
		// mutating one through either status affects both.
		this.lastUpdate = other.lastUpdate;
		this.ackAuthor = other.ackAuthor;
		this.ackComment = other.ackComment;
		this.ackDeletionTime = other.ackDeletionTime;
		this.ackEntryTime = other.ackEntryTime;
		this.ackPersistentComment = other.ackPersistentComment;
		this.ackState = other.ackState;
		this.ackSticky = other.ackSticky;
		this.ackType = other.ackType;
		this.acknowledged = other.acknowledged;
		this.acknowledgementType = other.acknowledgementType;
		this.activeChecksEnabled = other.activeChecksEnabled;
		this.checkCommand = other.checkCommand;
		this.checkInterval = other.checkInterval;
		this.checkPeriod = other.checkPeriod;
		this.checkType = other.checkType;
		this.currentCheckAttempt = other.currentCheckAttempt;
		this.currentNotificationNumber = other.currentNotificationNumber;
		this.currentState = other.currentState;
		this.deletionTime = other.deletionTime;
		this.eventHandler = other.eventHandler;
		this.eventHandlerEnabled = other.eventHandlerEnabled;
		this.executionTime = other.executionTime;
		this.failurePredictionEnabled = other.failurePredictionEnabled;
		this.flapDetectionEnabled = other.flapDetectionEnabled;
		this.hasBeenChecked = other.hasBeenChecked;
		this.isFlapping = other.isFlapping;
		this.lastCheck = other.lastCheck;
		this.lastHardState = other.lastHardState;
		this.lastHardStateChange = other.lastHardStateChange;
		this.lastNotification = other.lastNotification;
		this.lastStateChange = other.lastStateChange;
		this.lastTimeCritical = other.lastTimeCritical;
		this.lastTimeDown = other.lastTimeDown;
		this.lastTimeOk = other.lastTimeOk;
		this.lastTimeUnknown = other.lastTimeUnknown;
		this.lastTimeUnreachable = other.lastTimeUnreachable;
		this.lastTimeUp = other.lastTimeUp;
		this.lastTimeWarning = other.lastTimeWarning;
		// Copied straight from the field, bypassing both setLatency overloads, so no unboxing
		// takes place.
		this.latency = other.latency;
		this.maxCheckAttempts = other.maxCheckAttempts;
		this.modifiedAttributes = other.modifiedAttributes;
		this.nextCheck = other.nextCheck;
		this.nextNotification = other.nextNotification;
		this.noMoreNotifications = other.noMoreNotifications;
		this.notificationsEnabled = other.notificationsEnabled;
		this.obsessOver = other.obsessOver;
		// Both parts are copied directly instead of calling setOutput, which would see only the
		// first line and lose the extended output.
		this.output = other.output;
		this.extendedOutput = other.extendedOutput;
		this.passiveChecksEnabled = other.passiveChecksEnabled;
		this.percentStateChange = other.percentStateChange;
		this.processPerformanceData = other.processPerformanceData;
		this.retryInterval = other.retryInterval;
		this.scheduledDowntimeDepth = other.scheduledDowntimeDepth;
		this.shouldBeScheduled = other.shouldBeScheduled;
		// Every field compared in equals is copied; a field added to the class must also be added
		// here, in equals and in hashCode to keep the three in step.
		this.stateType = other.stateType;

	}

}
