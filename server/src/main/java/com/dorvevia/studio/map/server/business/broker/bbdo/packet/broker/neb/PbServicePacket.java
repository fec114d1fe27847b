/*
 * Decodes a full service message carried as protobuf in a broker packet body and copies it onto a
 * map status object. build parses the body once into servicePacket. getObjectId, getObjectName and
 * getParentId then identify the service by its id, description and host id. update pushes every
 * field into an IStatusOwn inside a transaction step and then fires a change. build must run
 * before any other method, because the message is only stored there.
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
 * Service packet read from protobuf raw data.
 */
public class PbServicePacket extends AbstractBrokerBufferOffsetPacket implements IStatusPacket {

    private static final Logger log = LoggerFactory.getLogger(PbServicePacket.class);

    /**
     * Parsed message, assigned only by a successful build; a parse failure is logged and leaves
     * the field as it was.
     */
    private ServiceConfiguration.Service servicePacket;

    /**
     * The buffer goes to the base class, which supplies the body bytes that build parses.
     */
    public PbServicePacket(final BufferOffset buffer) {
        super(buffer);
    }

    @Override
    public void build() {
        try {

            // parseFrom reads the whole body as one Service message and throws
            // InvalidProtocolBufferException on malformed bytes.
            servicePacket = ServiceConfiguration.Service.parseFrom(this.getBody());
        } catch (final InvalidProtocolBufferException e) {
            // The exception message is logged and the empty message stands in, as in the adaptive
            // packets, so no getter meets a null message.
            log.error("Not able to parse pb_service packet received from Borker. Exception messasge is {}",
                    e.getMessage());
            servicePacket = ServiceConfiguration.Service.getDefaultInstance();
        }
    }

    @Override
    public long getObjectId() {

        // The service id, service description and host id serve as this packet's object id, name
        // and parent id.
        return servicePacket.getServiceId();
    }

    @Override
    public String getObjectName() {

        return servicePacket.getServiceDescription();
    }

    @Override
    public long getParentId() {

        return servicePacket.getHostId();
    }

    @Override
    public void update(final IStatusOwn status, final Transaction transaction) {
        // The step label is the same one used by the other two service packet types, so their
        // timings share one name.
        transaction.startStep("ServiceStatusPacket::update");
        // Both the current and the last hard state are mapped through StatusConverter. Other coded
        // fields, such as acknowledgement type, check type and state type, are stored as their raw
        // wire numbers.
        status.setCurrentState(
                StatusConverter.transformEngineServiceStatusToMapStatus(servicePacket.getCurrentStateValue()));
        status.setLastHardState(
                StatusConverter.transformEngineServiceStatusToMapStatus(servicePacket.getLastHardStateValue()));
        status.setAcknowledged(servicePacket.getAcknowledged());
        status.setCurrentNotificationNumber(servicePacket.getNotificationNumber());
        status.setAcknowledgementType(servicePacket.getAcknowledgementTypeValue());
        status.setActiveChecksEnabled(servicePacket.getActiveChecksEnabled());
        status.setCheckCommand(servicePacket.getCheckCommand());
        status.setScheduledDowntimeDepth(servicePacket.getDowntimeDepth());
        status.setCheckInterval(servicePacket.getCheckInterval());
        status.setCheckPeriod(servicePacket.getCheckPeriod());
        status.setCheckType(servicePacket.getCheckTypeValue());
        status.setCurrentCheckAttempt(servicePacket.getCurrentCheckAttempt());
        status.setEventHandler(servicePacket.getEventHandler());
        status.setEventHandlerEnabled(servicePacket.getEventHandlerEnabled());
        status.setExecutionTime(servicePacket.getExecutionTime());
        status.setFlapDetectionEnabled(servicePacket.getFlapDetectionEnabled());
        status.setFlapping(servicePacket.getIsFlapping());
        status.setHasBeenChecked(servicePacket.getHasBeenChecked());
        // Protobuf times are in seconds and Date takes milliseconds, hence the scaling: 1700000000
        // becomes 1700000000000. The 1000L keeps the product in long arithmetic, and a zero field
        // yields the epoch instant.
        status.setLastCheck(new Date(servicePacket.getLastCheck() * 1000L));
        status.setLastHardStateChange(new Date(servicePacket.getLastHardStateChange() * 1000L));
        status.setLastNotification(new Date(servicePacket.getLastNotification() * 1000L));
        status.setLastStateChange(new Date(servicePacket.getLastStateChange() * 1000L));
        status.setLastTimeCritical(new Date(servicePacket.getLastTimeCritical() * 1000L));
        status.setLastTimeOk(new Date(servicePacket.getLastTimeOk() * 1000L));
        status.setLastTimeUnknown(new Date(servicePacket.getLastTimeUnknown() * 1000L));
        status.setLastTimeWarning(new Date(servicePacket.getLastTimeWarning() * 1000L));
        status.setLastUpdate(new Date(servicePacket.getLastUpdate() * 1000L));
        status.setLatency(servicePacket.getLatency());
        status.setMaxCheckAttempts(servicePacket.getMaxCheckAttempts());
        status.setNextCheck(new Date(servicePacket.getNextCheck() * 1000L));
        status.setNextNotification(new Date(servicePacket.getNextNotification() * 1000L));
        status.setNoMoreNotifications(servicePacket.getNoMoreNotifications());
        status.setObsessOver(servicePacket.getObsessOver());
        status.setOutput(servicePacket.getOutput());
        status.setPassiveChecksEnabled(servicePacket.getPassiveChecksEnabled());
        status.setPercentStateChange(servicePacket.getPercentStateChange());
        status.setPerfData(servicePacket.getPerfData());
        status.setRetryInterval(servicePacket.getRetryInterval());
        status.setShouldBeScheduled(servicePacket.getShouldBeScheduled());
        status.setStateType(servicePacket.getStateTypeValue());
        status.setNotificationsEnabled(servicePacket.getNotificationsEnabled());

        // The resource is optional on a status. When present, its enabled flag follows the
        // message; otherwise the flag is dropped.
        if (status.getResource() != null) {
            status.getResource().setEnabled(servicePacket.getEnabled());
        }

        // The change is fired only after every field is written, and the step is closed only after
        // the change.
        status.fireChange(transaction);
        transaction.endStep("ServiceStatusPacket::update");
    }

    @Override
    public String toString() {

        // Prints identifying fields, state, check times and command, with times as raw seconds
        // rather than the Date values set in update.
        return "ServiceStatusPacket [hostId=" + servicePacket.getHostId() + ", hostName=" + servicePacket.getHostName()
                + ", serviceId=" + servicePacket.getServiceId() + ", serviceDescription="
                + servicePacket.getServiceDescription() + ", currentState=" + servicePacket.getCurrentStateValue()
                + ", lastCheck=" + servicePacket.getLastCheck() + ", nextCheck=" + servicePacket.getNextCheck()
                + ", checkCommand=" + servicePacket.getCheckCommand() + "]";
    }
}
