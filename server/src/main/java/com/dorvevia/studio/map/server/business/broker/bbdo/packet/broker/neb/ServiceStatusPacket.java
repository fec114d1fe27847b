/*
 * Decodes a service status record stored as fixed-order binary fields after the packet header, and
 * applies it to a map status. build moves the buffer offset past the header and reads each value
 * in sequence into this object's fields. update copies those values onto an IStatusOwn within a
 * transaction step and fires a change. getObjectId, getObjectName and getParentId identify the
 * service by its id, description and host id. build must complete before any of these are used,
 * since every field holds its Java default until then.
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

/**
 * Each value gets its own field, filled by build and read only through update, toString and the id
 * methods.
 */
public class ServiceStatusPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

    /**
     * Declarations follow the same sequence as the reads in build, but only the order of reads
     * defines the layout.
     */
    private boolean acknowledged;
    private int acknowledgementType;
    private boolean activeChecksEnabled;
    private double checkInterval;
    private String checkPeriod;
    private int checkType;
    private int currentCheckAttempt;
    private int currentState;
    private int downtimeDepth;
    /**
     * Not set on the status itself; update applies it to the status resource, and only when one
     * exists.
     */
    private boolean enabled;
    private String eventHandler;
    private boolean eventHandlerEnabled;
    private double executionTime;
    private boolean flapDetectionEnabled;
    private boolean hasBeenChecked;
    /**
     * Read as an unsigned 32-bit value into a long, so ids above Integer.MAX_VALUE stay positive;
     * wire bits 0xFFFFFFFF give 4294967295.
     */
    private long hostId;
    private String hostName;
    private boolean isFlapping;
    private Date lastCheck;
    private int lastHardState;
    private Date lastHardStateChange;
    private Date lastNotification;
    private Date lastStateChange;
    private Date lastTimeCritical;
    private Date lastTimeOk;
    private Date lastTimeUnknown;
    private Date lastTimeWarning;
    private Date lastUpdate;
    private double latency;
    private int maxCheckAttempts;
    private Date nextCheck;
    private Date nextNotification;
    private boolean noMoreNotifications;
    private int notificationNumber;
    /**
     * Applied to the status through setNotificationsEnabled.
     */
    private boolean notificationEnabled;
    private boolean obsessOver;
    private boolean passiveChecksEnabled;
    private double percentStateChange;
    private double retryInterval;
    private String serviceDescription;
    private long serviceId;
    private boolean shouldBeScheduled;
    private int stateType;
    private String checkCommand;
    private String output;
    private String perfData;

    /**
     * Only stores the buffer; nothing is decoded until build.
     */
    public ServiceStatusPacket(final BufferOffset buffer) {
        super(buffer);
    }

    @Override
    public void build() {
        // Fields are read in wire order, right after the header
        buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());
        // There are no explicit offsets, so each read continues where the previous one stopped.
        // Adding, dropping or reordering a read shifts every later field. Resetting the offset to
        // the header size first means each build starts at the same point.
        acknowledged = buffer.getBoolean();
        // Coded values such as acknowledgement type, check type, attempts and states are read as
        // signed shorts and widened into int fields.
        acknowledgementType = buffer.getSignedShort();
        activeChecksEnabled = buffer.getBoolean();
        checkInterval = buffer.getDouble();
        // Strings have variable length, so the bytes they take decide where the next field starts.
        checkPeriod = buffer.getUtf8String();
        checkType = buffer.getSignedShort();
        currentCheckAttempt = buffer.getSignedShort();
        currentState = buffer.getSignedShort();
        downtimeDepth = buffer.getSignedShort();
        enabled = buffer.getBoolean();
        eventHandler = buffer.getUtf8String();
        eventHandlerEnabled = buffer.getBoolean();
        executionTime = buffer.getDouble();
        flapDetectionEnabled = buffer.getBoolean();
        hasBeenChecked = buffer.getBoolean();
        hostId = buffer.getUnsignedInt();
        hostName = buffer.getUtf8String();
        isFlapping = buffer.getBoolean();
        // Times are read as Date directly, so update passes them on without the
        // seconds-to-milliseconds scaling the protobuf packets apply.
        lastCheck = buffer.getDate();
        lastHardState = buffer.getSignedShort();
        lastHardStateChange = buffer.getDate();
        lastNotification = buffer.getDate();
        lastStateChange = buffer.getDate();
        lastTimeCritical = buffer.getDate();
        lastTimeOk = buffer.getDate();
        lastTimeUnknown = buffer.getDate();
        lastTimeWarning = buffer.getDate();
        lastUpdate = buffer.getDate();
        latency = buffer.getDouble();
        maxCheckAttempts = buffer.getSignedShort();
        nextCheck = buffer.getDate();
        nextNotification = buffer.getDate();
        noMoreNotifications = buffer.getBoolean();
        notificationNumber = buffer.getSignedShort();
        notificationEnabled = buffer.getBoolean();
        obsessOver = buffer.getBoolean();
        passiveChecksEnabled = buffer.getBoolean();
        percentStateChange = buffer.getDouble();
        retryInterval = buffer.getDouble();
        serviceDescription = buffer.getUtf8String();
        // Read as unsigned for the same reason as hostId.
        serviceId = buffer.getUnsignedInt();
        shouldBeScheduled = buffer.getBoolean();
        stateType = buffer.getSignedShort();
        // These three strings close the record, and build reads nothing after perfData.
        checkCommand = buffer.getUtf8String();
        output = buffer.getUtf8String();
        perfData = buffer.getUtf8String();
    }

    @Override
    public long getObjectId() {

        // The object id, name and parent id come from the service id, service description and host
        // id.
        return getServiceId();
    }

    @Override
    public String getObjectName() {

        return getServiceDescription();
    }

    @Override
    public long getParentId() {

        return getHostId();
    }

    @Override
    public void update(final IStatusOwn status, final Transaction transaction) {
        transaction.startStep("ServiceStatusPacket::update");
        // Only the current and last hard state go through StatusConverter; every other code is
        // stored as read.
        status.setCurrentState(StatusConverter.transformEngineServiceStatusToMapStatus(getCurrentState()));
        status.setLastHardState(StatusConverter.transformEngineServiceStatusToMapStatus(getLastHardState()));
        status.setAcknowledged(isAcknowledged());
        status.setCurrentNotificationNumber(getNotificationNumber());
        status.setAcknowledgementType(getAcknowledgementType());
        status.setActiveChecksEnabled(isActiveChecksEnabled());
        status.setCheckCommand(getCheckCommand());
        status.setScheduledDowntimeDepth(getDowntimeDepth());
        status.setCheckInterval(getCheckInterval());
        status.setCheckPeriod(getCheckPeriod());
        status.setCheckType(getCheckType());
        status.setCurrentCheckAttempt(getCurrentCheckAttempt());
        status.setEventHandler(getEventHandler());
        // eventHandlerEnabled and notificationEnabled have no getters and are read straight from
        // their fields.
        status.setEventHandlerEnabled(eventHandlerEnabled);
        status.setExecutionTime(getExecutionTime());
        status.setFlapDetectionEnabled(isFlapDetectionEnabled());
        status.setFlapping(isFlapping());
        status.setHasBeenChecked(isHasBeenChecked());
        status.setLastCheck(getLastCheck());
        status.setLastHardStateChange(getLastHardStateChange());
        status.setLastNotification(getLastNotification());
        status.setLastStateChange(getLastStateChange());
        status.setLastTimeCritical(getLastTimeCritical());
        status.setLastTimeOk(getLastTimeOk());
        status.setLastTimeUnknown(getLastTimeUnknown());
        status.setLastTimeWarning(getLastTimeWarning());
        status.setLastUpdate(getLastUpdate());
        status.setLatency(getLatency());
        status.setMaxCheckAttempts(getMaxCheckAttempts());
        status.setNextCheck(getNextCheck());
        status.setNextNotification(getNextNotification());
        status.setNoMoreNotifications(isNoMoreNotifications());
        status.setObsessOver(isObsessOver());
        status.setOutput(getOutput());
        status.setPassiveChecksEnabled(isPassiveChecksEnabled());
        status.setPercentStateChange(getPercentStateChange());
        status.setPerfData(getPerfData());
        status.setRetryInterval(getRetryInterval());
        status.setShouldBeScheduled(isShouldBeScheduled());
        status.setStateType(getStateType());
        status.setNotificationsEnabled(notificationEnabled);

        // The enabled flag goes to the resource when present and is dropped otherwise.
        if (status.getResource() != null) {
            status.getResource().setEnabled(enabled);
        }

        // Fired after every setter, so a change carries a complete update. The step label matches
        // the protobuf packets.
        status.fireChange(transaction);
        transaction.endStep("ServiceStatusPacket::update");
    }

    /**
     * The private accessors below return their fields unchanged and are reachable only from within
     * this class.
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

    /**
     * The long return type keeps the unsigned host id intact for getParentId.
     */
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

    private Date getLastTimeCritical() {
        return lastTimeCritical;
    }

    private Date getLastTimeOk() {
        return lastTimeOk;
    }

    private Date getLastTimeUnknown() {
        return lastTimeUnknown;
    }

    private Date getLastTimeWarning() {
        return lastTimeWarning;
    }

    private Date getLastUpdate() {
        return lastUpdate;
    }

    private double getLatency() {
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

    private String getServiceDescription() {

        return serviceDescription;
    }

    /**
     * Returns the unsigned service id used by getObjectId.
     */
    private long getServiceId() {

        return serviceId;
    }

    private int getStateType() {

        return stateType;
    }

    private boolean isAcknowledged() {

        return acknowledged;
    }

    private boolean isActiveChecksEnabled() {

        return activeChecksEnabled;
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

        // Lists identifying fields, state, check times and command. Unlike the protobuf packets,
        // the times here are Date objects, so they print through Date.toString rather than as raw
        // seconds.
        return "ServiceStatusPacket [hostId=" + hostId + ", hostName=" + hostName + ", serviceId=" + serviceId
                + ", serviceDescription=" + serviceDescription + ", currentState=" + currentState + ", lastCheck="
                + lastCheck + ", nextCheck=" + nextCheck + ", checkCommand=" + checkCommand + "]";
    }
}
