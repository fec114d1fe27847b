/*
 * Decodes a service status message from a protobuf packet body and applies its state and check
 * fields to a map status. build parses the body into serviceStatusPacket, and the id getters
 * expose the service id and host id. update copies a subset of fields inside a transaction step,
 * then fires a change. Unlike PbServicePacket, the name is built from the message type and
 * internal id, not read from a description.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.business.broker.protobuf.configuration.ServiceConfiguration;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.StatusConverter;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service status packet read from protobuf raw data.
 */
public class PbServiceStatusPacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

    private static final Logger log = LoggerFactory.getLogger(PbServiceStatusPacket.class);

    /**
     * Set only by a successful build, so build must run before the getters, update or toString.
     */
    private ServiceConfiguration.ServiceStatus serviceStatusPacket;

    public PbServiceStatusPacket(final BufferOffset buffer) {
        super(buffer);
    }

    @Override
    public void build() {
        try {

            // The body is parsed as one ServiceStatus message. On failure the error is logged and
            // the empty message stands in.
            serviceStatusPacket = ServiceConfiguration.ServiceStatus.parseFrom(this.getBody());
        } catch (final InvalidProtocolBufferException e) {
            log.error("Not able to parse pb_service_status packet received from Borker. Exception messasge is {}",
                    e.getMessage());
            serviceStatusPacket = ServiceConfiguration.ServiceStatus.getDefaultInstance();
        }
    }

    @Override
    public long getObjectId() {

        return serviceStatusPacket.getServiceId();
    }

    @Override
    public String getObjectName() {
        // The name depends on the message type. Type BA with internal id 12 gives "ba_12", and
        // METASERVICE with internal id 7 gives "meta_7". Any other type yields an empty name.
        switch (serviceStatusPacket.getType()) {

            case BA -> {
                return "ba_" + serviceStatusPacket.getInternalId();
            }
            case METASERVICE -> {
                return "meta_" + serviceStatusPacket.getInternalId();
            }
            default -> {
                return "";
            }
        }
    }

    @Override
    public long getParentId() {

        return serviceStatusPacket.getHostId();
    }

    @Override
    public void update(final IStatusOwn status, final Transaction transaction) {
        // Uses the same step label as the other service packets.
        transaction.startStep("ServiceStatusPacket::update");
        // The two states go through StatusConverter, while acknowledgement type, check type and
        // state type are stored as raw numbers.
        status.setCurrentState(
                StatusConverter.transformEngineServiceStatusToMapStatus(serviceStatusPacket.getCurrentStateValue()));
        status.setLastHardState(
                StatusConverter.transformEngineServiceStatusToMapStatus(serviceStatusPacket.getLastHardStateValue()));
        // The acknowledged flag, check command, intervals, enabled flags and resource state are
        // never set here, so the status keeps whatever an earlier update gave them.
        status.setCurrentNotificationNumber(serviceStatusPacket.getNotificationNumber());
        status.setAcknowledgementType(serviceStatusPacket.getAcknowledgementTypeValue());
        status.setScheduledDowntimeDepth(serviceStatusPacket.getDowntimeDepth());
        status.setCheckType(serviceStatusPacket.getCheckTypeValue());
        status.setCurrentCheckAttempt(serviceStatusPacket.getCurrentCheckAttempt());
        status.setExecutionTime(serviceStatusPacket.getExecutionTime());
        status.setFlapping(serviceStatusPacket.getIsFlapping());
        status.setHasBeenChecked(serviceStatusPacket.getHasBeenChecked());
        // Times arrive in seconds and are scaled by 1000L for the millisecond Date constructor; 60
        // becomes 60000.
        status.setLastCheck(new Date(serviceStatusPacket.getLastCheck() * 1000L));
        status.setLastHardStateChange(new Date(serviceStatusPacket.getLastHardStateChange() * 1000L));
        status.setLastNotification(new Date(serviceStatusPacket.getLastNotification() * 1000L));
        status.setLastStateChange(new Date(serviceStatusPacket.getLastStateChange() * 1000L));
        status.setLastTimeCritical(new Date(serviceStatusPacket.getLastTimeCritical() * 1000L));
        status.setLastTimeOk(new Date(serviceStatusPacket.getLastTimeOk() * 1000L));
        status.setLastTimeUnknown(new Date(serviceStatusPacket.getLastTimeUnknown() * 1000L));
        status.setLastTimeWarning(new Date(serviceStatusPacket.getLastTimeWarning() * 1000L));
        status.setLatency(serviceStatusPacket.getLatency());
        status.setNextCheck(new Date(serviceStatusPacket.getNextCheck() * 1000L));
        status.setNextNotification(new Date(serviceStatusPacket.getNextNotification() * 1000L));
        status.setNoMoreNotifications(serviceStatusPacket.getNoMoreNotifications());
        status.setOutput(serviceStatusPacket.getOutput());
        status.setPercentStateChange(serviceStatusPacket.getPercentStateChange());
        status.setPerfData(serviceStatusPacket.getPerfData());
        status.setShouldBeScheduled(serviceStatusPacket.getShouldBeScheduled());
        status.setStateType(serviceStatusPacket.getStateTypeValue());

        // Fired once all fields are written, while the step is still open.
        status.fireChange(transaction);
        transaction.endStep("ServiceStatusPacket::update");
    }

    @Override
    public String toString() {

        // Prints ids, state and the raw second-based check times.
        return "ServiceStatusPacket [hostId=" + serviceStatusPacket.getHostId() + ", serviceId="
                + serviceStatusPacket.getServiceId() + ", currentState=" + serviceStatusPacket.getCurrentStateValue()
                + ", lastCheck=" + serviceStatusPacket.getLastCheck() + ", nextCheck="
                + serviceStatusPacket.getNextCheck() + "]";
    }

}
