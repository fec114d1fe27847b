/*
 * Parses a protobuf AdaptiveService message from the packet body and applies it as a partial
 * update to one service's status. build() must run before the getters, update() and toString(),
 * which all read the parsed message. The service is identified by its service id, with the owning
 * host id as its parent. update() copies a setting only when the message marks it as present, so
 * unset fields keep their existing values in the status. It then sends one change notification.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.business.broker.protobuf.configuration.ServiceConfiguration;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.google.protobuf.InvalidProtocolBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PbAdaptiveServicePacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

    private static final Logger log = LoggerFactory.getLogger(PbAdaptiveServicePacket.class);

    /**
     * Set only by build(); every other method reads it.
     */
    private ServiceConfiguration.AdaptiveService adaptiveServicePacket;

    public PbAdaptiveServicePacket(BufferOffset buffer) {
        super(buffer);
    }

    @Override
    public void build() {
        try {
            adaptiveServicePacket = ServiceConfiguration.AdaptiveService.parseFrom(getBody());
        } catch (InvalidProtocolBufferException e) {
            // The protobuf error is logged with its message and not rethrown, so build() returns
            // normally.
            log.error("Not able to parse pb_adaptive_service packet received from Borker. Exception messasge is {}", e.getMessage());
            adaptiveServicePacket = ServiceConfiguration.AdaptiveService.getDefaultInstance();
        }
    }

    @Override
    public long getObjectId() {
        // The object is the service itself; getParentId() supplies the host that owns it.
        return adaptiveServicePacket.getServiceId();
    }

    @Override
    public String getObjectName() {
        // The message carries no name, so an empty string is returned in place of one.
        return "";
    }

    @Override
    public long getParentId() {
        return adaptiveServicePacket.getHostId();
    }

    @Override
    public void update(IStatusOwn status, Transaction transaction) {
        transaction.startStep("ServiceStatusPacket::update");

        // The presence checks keep this a partial update. A field sent as false or 0 still
        // overwrites the status, while an absent field leaves it untouched. It covers the same
        // settings as the host variant, with notifications handled last.
        if (adaptiveServicePacket.hasActiveChecksEnabled()) {
            status.setActiveChecksEnabled(adaptiveServicePacket.getActiveChecksEnabled());
        }
        if (adaptiveServicePacket.hasCheckCommand()) {
            status.setCheckCommand(adaptiveServicePacket.getCheckCommand());
        }
        if (adaptiveServicePacket.hasCheckInterval()) {
            status.setCheckInterval(adaptiveServicePacket.getCheckInterval());
        }
        if (adaptiveServicePacket.hasCheckPeriod()) {
            status.setCheckPeriod(adaptiveServicePacket.getCheckPeriod());
        }
        if (adaptiveServicePacket.hasEventHandler()) {
            status.setEventHandler(adaptiveServicePacket.getEventHandler());
        }
        if (adaptiveServicePacket.hasEventHandlerEnabled()) {
            status.setEventHandlerEnabled(adaptiveServicePacket.getEventHandlerEnabled());
        }
        if (adaptiveServicePacket.hasFlapDetectionEnabled()) {
            status.setFlapDetectionEnabled(adaptiveServicePacket.getFlapDetectionEnabled());
        }
        if (adaptiveServicePacket.hasMaxCheckAttempts()) {
            status.setMaxCheckAttempts(adaptiveServicePacket.getMaxCheckAttempts());
        }
        if (adaptiveServicePacket.hasObsessOver()) {
            status.setObsessOver(adaptiveServicePacket.getObsessOver());
        }
        if (adaptiveServicePacket.hasPassiveChecksEnabled()) {
            status.setPassiveChecksEnabled(adaptiveServicePacket.getPassiveChecksEnabled());
        }
        if (adaptiveServicePacket.hasRetryInterval()) {
            status.setRetryInterval(adaptiveServicePacket.getRetryInterval());
        }
        if (adaptiveServicePacket.hasShouldBeScheduled()) {
            status.setShouldBeScheduled(adaptiveServicePacket.getShouldBeScheduled());
        }
        if (adaptiveServicePacket.hasNotificationsEnabled()) {
            status.setNotificationsEnabled(adaptiveServicePacket.getNotificationsEnabled());
        }
        // Called after all present settings are applied, so one notification covers the whole
        // message. A message with no fields set still triggers it.
        status.fireChange(transaction);
        transaction.endStep("ServiceStatusPacket::update");

    }

    @Override
    public String toString() {
        return "ServiceStatusPacket [hostId=" + adaptiveServicePacket.getHostId() + ", serviceId=" + adaptiveServicePacket.getServiceId() + ", nextCheck=" + adaptiveServicePacket.getCheckCommand() + "]";
    }
}
