/*
 * Parses a protobuf AdaptiveHost message from the packet body and applies it as a partial update
 * to a host's status. build() fills the message, and the id getters, update() and toString() then
 * read it, so build() must come first. In update(), each setting is copied only when the message
 * marks it as present. A message carrying just a new check interval therefore changes that
 * interval and leaves every other field of the status as it was. One change notification is sent
 * after all present fields have been applied.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.business.broker.protobuf.configuration.HostConfiguration;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.google.protobuf.InvalidProtocolBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PbAdaptiveHostPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

    private static final Logger log = LoggerFactory.getLogger(PbAdaptiveHostPacket.class);

    /**
     * Holds the parsed message; it is assigned only by build() and read by every other method.
     */
    private HostConfiguration.AdaptiveHost adaptiveHostPacket;

    public PbAdaptiveHostPacket(BufferOffset buffer) {
        super(buffer);
    }

    @Override
    public void build() {
        try {
            adaptiveHostPacket = HostConfiguration.AdaptiveHost.parseFrom(getBody());
        } catch (InvalidProtocolBufferException e) {
            // The parse error is logged with its message and not rethrown, so build() returns
            // normally to its caller.
            log.error("Not able to parse pb_adaptive_host packet received from Borker. Exception messasge is {}", e.getMessage());
            adaptiveHostPacket = HostConfiguration.AdaptiveHost.getDefaultInstance();
        }
    }

    @Override
    public long getObjectId() {
        return adaptiveHostPacket.getHostId();
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public long getParentId() {
        // The message describes the host itself, so the object id and the parent id are both the
        // host id.
        return adaptiveHostPacket.getHostId();
    }

    @Override
    public void update(IStatusOwn status, Transaction transaction) {
        transaction.startStep("HostStatusPacket::update");

        // The has-checks test whether a field is present, not what its value is. A field sent as
        // false or zero is still applied, while a field left out keeps the status's current value.
        if (adaptiveHostPacket.hasActiveChecksEnabled()) {
            status.setActiveChecksEnabled(adaptiveHostPacket.getActiveChecksEnabled());
        }
        if (adaptiveHostPacket.hasCheckCommand()) {
            status.setCheckCommand(adaptiveHostPacket.getCheckCommand());
        }
        if (adaptiveHostPacket.hasCheckInterval()) {
            status.setCheckInterval(adaptiveHostPacket.getCheckInterval());
        }
        if (adaptiveHostPacket.hasCheckPeriod()) {
            status.setCheckPeriod(adaptiveHostPacket.getCheckPeriod());
        }
        if (adaptiveHostPacket.hasEventHandler()) {
            status.setEventHandler(adaptiveHostPacket.getEventHandler());
        }
        if (adaptiveHostPacket.hasEventHandlerEnabled()) {
            status.setEventHandlerEnabled(adaptiveHostPacket.getEventHandlerEnabled());
        }
        if (adaptiveHostPacket.hasFlapDetectionEnabled()) {
            status.setFlapDetectionEnabled(adaptiveHostPacket.getFlapDetectionEnabled());
        }
        if (adaptiveHostPacket.hasMaxCheckAttempts()) {
            status.setMaxCheckAttempts(adaptiveHostPacket.getMaxCheckAttempts());
        }
        if (adaptiveHostPacket.hasNotificationsEnabled()) {
            status.setNotificationsEnabled(adaptiveHostPacket.getNotificationsEnabled());
        }
        if (adaptiveHostPacket.hasObsessOver()) {
            status.setObsessOver(adaptiveHostPacket.getObsessOver());
        }
        if (adaptiveHostPacket.hasPassiveChecksEnabled()) {
            status.setPassiveChecksEnabled(adaptiveHostPacket.getPassiveChecksEnabled());
        }
        if (adaptiveHostPacket.hasRetryInterval()) {
            status.setRetryInterval(adaptiveHostPacket.getRetryInterval());
        }
        if (adaptiveHostPacket.hasShouldBeScheduled()) {
            status.setShouldBeScheduled(adaptiveHostPacket.getShouldBeScheduled());
        }

        // Called once, after every present field is set, so listeners see the whole update
        // together. It is called even when the message carried no fields at all.
        status.fireChange(transaction);
        transaction.endStep("HostStatusPacket::update");
    }

    @Override
    public String toString() {
        return "HostStatusPacket [hostId=" + adaptiveHostPacket.getHostId() + ", checkCommand=" + adaptiveHostPacket.getCheckCommand() + "]";
    }
}
