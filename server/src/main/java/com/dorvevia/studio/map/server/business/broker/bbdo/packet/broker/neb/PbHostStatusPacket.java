/*
 * Parses a protobuf HostStatus message from the packet body and applies its runtime state to a
 * host's status. Compared with the full host packet, update() touches only states, check attempts,
 * timing, output, perf data, flapping and notification counters. Configuration settings such as
 * the check command, intervals and enabled flags, as well as the last-update time, are not
 * written, so they keep what earlier packets set. Every field it does cover is written
 * unconditionally, and then one change notification is fired.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.business.broker.protobuf.configuration.HostConfiguration;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.StatusConverter;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PbHostStatusPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

    private static final Logger log = LoggerFactory.getLogger(PbHostStatusPacket.class);

    /**
     * Filled by build(), which must run before the getters, update() or toString().
     */
    private HostConfiguration.HostStatus hostStatusPacket;

    public PbHostStatusPacket(BufferOffset buffer) {
        super(buffer);
    }

    @Override
    public void build() {
        try {
            hostStatusPacket = HostConfiguration.HostStatus.parseFrom(getBody());
        } catch (InvalidProtocolBufferException e) {
            // The parse error is logged and the empty message stands in, so no packet without a message is used.
            log.error("Not able to parse pb_host_status packet received from Borker. Exception messasge is {}",
                    e.getMessage());
            hostStatusPacket = HostConfiguration.HostStatus.getDefaultInstance();
        }
    }

    @Override
    public long getObjectId() {
        return hostStatusPacket.getHostId();
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public long getParentId() {
        // The message describes the host itself, so both ids are the host id.
        return hostStatusPacket.getHostId();
    }

    @Override
    public void update(IStatusOwn status, Transaction transaction) {
        transaction.startStep("HostStatusPacket::update");

        // StatusConverter turns the raw numeric engine state into the map's status. The same host
        // mapping serves both current and last hard state.
        status.setCurrentState(
                StatusConverter.transformEngineHostStatusToMapStatus(hostStatusPacket.getCurrentStateValue()));
        status.setLastHardState(
                StatusConverter.transformEngineHostStatusToMapStatus(hostStatusPacket.getLastHardStateValue()));
        // Unlike the full host packet, no acknowledgement, check command, interval or enabled
        // setting is written here, so those values survive a status-only update.
        status.setScheduledDowntimeDepth(hostStatusPacket.getDowntimeDepth());
        status.setCheckType(hostStatusPacket.getCheckTypeValue());
        status.setCurrentCheckAttempt(hostStatusPacket.getCurrentCheckAttempt());
        status.setCurrentNotificationNumber(hostStatusPacket.getNotificationNumber());
        status.setExecutionTime(hostStatusPacket.getExecutionTime());
        status.setFlapping(hostStatusPacket.getIsFlapping());
        status.setHasBeenChecked(hostStatusPacket.getHasBeenChecked());
        // Epoch seconds times 1000L gives the milliseconds Date expects, in long arithmetic; for
        // example, 1,500,000,000 becomes 1,500,000,000,000. A 0 from the message becomes the epoch
        // instant, not a missing date.
        status.setLastCheck(new Date(hostStatusPacket.getLastCheck() * 1000L));
        status.setLastHardStateChange(new Date(hostStatusPacket.getLastHardStateChange() * 1000L));
        status.setLastNotification(new Date(hostStatusPacket.getLastNotification() * 1000L));
        status.setLastStateChange(new Date(hostStatusPacket.getLastStateChange() * 1000L));
        status.setLastTimeDown(new Date(hostStatusPacket.getLastTimeDown() * 1000L));
        status.setLastTimeUnreachable(new Date(hostStatusPacket.getLastTimeUnreachable() * 1000L));
        status.setLastTimeUp(new Date(hostStatusPacket.getLastTimeUp() * 1000L));
        status.setLatency(hostStatusPacket.getLatency());
        status.setNextCheck(new Date(hostStatusPacket.getNextCheck() * 1000L));
        status.setNextNotification(new Date(hostStatusPacket.getNextNotification() * 1000L));
        status.setNoMoreNotifications(hostStatusPacket.getNoMoreNotifications());
        status.setOutput(hostStatusPacket.getOutput());
        status.setPercentStateChange(hostStatusPacket.getPercentStateChange());
        status.setPerfData(hostStatusPacket.getPerfData());
        status.setShouldBeScheduled(hostStatusPacket.getShouldBeScheduled());
        status.setStateType(hostStatusPacket.getStateTypeValue());

        // Sent after all fields are set, so listeners get the complete update at once.
        status.fireChange(transaction);
        transaction.endStep("HostStatusPacket::update");
    }

    @Override
    public String toString() {
        return "HostStatusPacket [hostId=" + hostStatusPacket.getHostId() + ", currentState="
                + hostStatusPacket.getCurrentStateValue() + ", lastCheck=" +
                hostStatusPacket.getLastCheck() + ", nextCheck=" + hostStatusPacket.getNextCheck() + "]";
    }
}
