/*
 * Parses a full protobuf Host message from the packet body and writes it over a host's status.
 * Unlike the adaptive variant, update() sets every field unconditionally, so a field absent from
 * the message is written with its protobuf default value. States go through StatusConverter, and
 * epoch-second timestamps become Dates. The host's enabled flag is pushed to the attached resource
 * when there is one. build() must run before any getter, update() or toString(), and one change
 * notification closes the update.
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

public class PbHostPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

    private static final Logger log = LoggerFactory.getLogger(PbHostPacket.class);

    /**
     * Set only by build(); the getters, update() and toString() all read it.
     */
    private HostConfiguration.Host hostPacket;

    public PbHostPacket(BufferOffset buffer) {
        super(buffer);
    }

    @Override
    public void build() {
        try {
            hostPacket = HostConfiguration.Host.parseFrom(getBody());
        } catch (InvalidProtocolBufferException e) {
            // The exception message is logged and the empty host stands in, so no getter runs without a host.
            log.error("Not able to parse pb_host packet received from Borker. Exception messasge is {}",
                    e.getMessage());
            hostPacket = HostConfiguration.Host.getDefaultInstance();
        }
    }

    @Override
    public long getObjectId() {
        return hostPacket.getHostId();
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public long getParentId() {
        // The host is its own parent, so both ids are the host id.
        return hostPacket.getHostId();
    }

    @Override
    public void update(IStatusOwn status, Transaction transaction) {
        transaction.startStep("HostStatusPacket::update");

        // The raw numeric engine state from the message is mapped into the map's status model by
        // StatusConverter. Current state and last hard state use the same host mapping.
        status.setCurrentState(StatusConverter.transformEngineHostStatusToMapStatus(hostPacket.getCurrentStateValue()));
        status.setLastHardState(
                StatusConverter.transformEngineHostStatusToMapStatus(hostPacket.getLastHardStateValue()));

        // From here on, configuration settings and runtime results are both taken from the same
        // message, so one packet replaces the host's whole status picture.
        status.setAcknowledged(hostPacket.getAcknowledged());
        status.setAcknowledgementType(hostPacket.getAcknowledgementType());
        status.setActiveChecksEnabled(hostPacket.getActiveChecksEnabled());
        status.setScheduledDowntimeDepth(hostPacket.getDowntimeDepth());
        status.setCheckCommand(hostPacket.getCheckCommand());
        status.setCheckInterval(hostPacket.getCheckInterval());
        status.setCheckPeriod(hostPacket.getCheckPeriod());
        status.setCheckType(hostPacket.getCheckTypeValue());
        status.setCurrentCheckAttempt(hostPacket.getCurrentCheckAttempt());
        status.setCurrentNotificationNumber(hostPacket.getNotificationNumber());
        status.setEventHandler(hostPacket.getEventHandler());
        status.setEventHandlerEnabled(hostPacket.getEventHandlerEnabled());
        status.setExecutionTime(hostPacket.getExecutionTime());
        status.setFlapDetectionEnabled(hostPacket.getFlapDetectionEnabled());
        status.setFlapping(hostPacket.getIsFlapping());
        status.setHasBeenChecked(hostPacket.getHasBeenChecked());
        // Timestamps come as seconds, and Date needs milliseconds, hence the multiply by 1000. The
        // L suffix keeps the product in long arithmetic, so 2,000,000,000 seconds becomes
        // 2,000,000,000,000 ms rather than overflowing. A value of 0 yields the epoch instant, not
        // an absent date.
        status.setLastCheck(new Date(hostPacket.getLastCheck() * 1000L));
        status.setLastHardStateChange(new Date(hostPacket.getLastHardStateChange() * 1000L));
        status.setLastNotification(new Date(hostPacket.getLastNotification() * 1000L));
        status.setLastStateChange(new Date(hostPacket.getLastStateChange() * 1000L));
        status.setLastTimeDown(new Date(hostPacket.getLastTimeDown() * 1000L));
        status.setLastTimeUnreachable(new Date(hostPacket.getLastTimeUnreachable() * 1000L));
        status.setLastTimeUp(new Date(hostPacket.getLastTimeUp() * 1000L));
        status.setLastUpdate(new Date(hostPacket.getLastUpdate() * 1000L));
        status.setLatency(hostPacket.getLatency());
        status.setMaxCheckAttempts(hostPacket.getMaxCheckAttempts());
        status.setNextCheck(new Date(hostPacket.getNextCheck() * 1000L));
        status.setNextNotification(new Date(hostPacket.getNextNotification() * 1000L));
        status.setNoMoreNotifications(hostPacket.getNoMoreNotifications());
        status.setNotificationsEnabled(hostPacket.getNotificationsEnabled());
        status.setObsessOver(hostPacket.getObsessOver());
        status.setOutput(hostPacket.getOutput());
        status.setPassiveChecksEnabled(hostPacket.getPassiveChecksEnabled());
        status.setPercentStateChange(hostPacket.getPercentStateChange());
        status.setPerfData(hostPacket.getPerfData());
        status.setRetryInterval(hostPacket.getRetryInterval());
        status.setShouldBeScheduled(hostPacket.getShouldBeScheduled());
        status.setStateType(hostPacket.getStateTypeValue());
        // The enabled flag is stored on the resource, not on the status. It is skipped when no
        // resource is attached.
        if (status.getResource() != null)
            status.getResource().setEnabled(hostPacket.getEnabled());

        // Fired once, after every field is written and before the transaction step ends.
        status.fireChange(transaction);
        transaction.endStep("HostStatusPacket::update");
    }

    @Override
    public String toString() {
        return "HostStatusPacket [hostId=" + hostPacket.getHostId() + ", currentState="
                + hostPacket.getCurrentStateValue() + ", lastCheck=" +
                hostPacket.getLastCheck() + ", nextCheck=" + hostPacket.getNextCheck() + ", checkCommand="
                + hostPacket.getCheckCommand() + "]";
    }
}
