/*
 * Decodes a fixed-layout binary instance status record from a BufferOffset and copies part of it
 * onto a PollerResource. build() must run first: it skips the configured header and reads every
 * field, in wire order, into the private fields that getId(), getInstanceId() and update() then
 * read. update() stores only the two global event handler strings and the two dates, as text, in
 * the poller's property map, inside a named transaction step. The remaining flags are decoded but
 * not passed on by any method shown here.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IInstancePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.AbstractBrokerBufferOffsetPacket;
import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.Date;

public class InstanceStatusPacket extends AbstractBrokerBufferOffsetPacket implements IInstancePacket {

    private boolean activeHostChecksEnabled;

    private boolean activeServiceChecksEnabled;

    private boolean checkHostsFreshness;

    private boolean checkServicesFreshness;

    private boolean eventHandlerEnabled;

    private boolean flapDetectionEnabled;

    private long id;

    private Date lastAlive;

    private Date lastCommandCheck;

    private boolean notificationsEnabled;

    private boolean obsessOverHosts;

    private boolean obsessOverServices;

    private boolean passiveHostChecksEnabled;

    private boolean passiveServiceChecksEnabled;

    private String globalHostEventHandler;

    private String globalServiceEventHandler;

    public InstanceStatusPacket(BufferOffset buffer) {
        super(buffer);
    }

    @Override
    public void build() {

        // The body starts right after the header, whose size comes from the shared
        // BrokerConfiguration. Each getter takes no position, so each read continues where the
        // previous one stopped. The reads must therefore stay in exactly this order: a field
        // added, removed or moved on the wire shifts every value read after it.
        buffer.setOffset(BrokerConfiguration.INSTANCE.getHeaderSize());

        activeHostChecksEnabled = buffer.getBoolean(); // active_host_checks_enabled
        activeServiceChecksEnabled = buffer.getBoolean(); // active_service_checks_enabled
        checkHostsFreshness = buffer.getBoolean(); // check_hosts_freshness
        checkServicesFreshness = buffer.getBoolean(); // check_services_freshness
        eventHandlerEnabled = buffer.getBoolean(); // event_handlers_enabled
        flapDetectionEnabled = buffer.getBoolean(); // flap_detection_enabled
        // The unsigned read is kept in a long field, and that id is what getId() and
        // getInstanceId() return.
        id = buffer.getUnsignedInt(); // instance_id
        lastAlive = buffer.getDate(); // last_alive
        lastCommandCheck = buffer.getDate(); // last_command_check
        notificationsEnabled = buffer.getBoolean(); // notifications_enabled
        obsessOverHosts = buffer.getBoolean(); // obsess_over_hosts
        obsessOverServices = buffer.getBoolean(); // obsess_over_services
        passiveHostChecksEnabled = buffer.getBoolean(); // passive_host_checks_enabled
        passiveServiceChecksEnabled = buffer.getBoolean(); // passive_service_checks_enabled
        globalHostEventHandler = buffer.getUtf8String(); // global_host_event_handler
        globalServiceEventHandler = buffer.getUtf8String(); // global_service_event_handler
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getInstanceId() {
        // The instance id and the object id are the same value here, so callers using
        // IInstancePacket get the id read in build().
        return getId();
    }

    @Override
    public void update(PollerResource instance, Transaction transaction) {

        transaction.startStep("InstanceStatusPacket::update");

        // Values are stored under fixed keys and replace any earlier ones for the same poller. The
        // two dates are turned into strings by StringUtils before they are stored, so the property
        // map holds text only.
        instance.getProperties().put("globalHostEventHandler", globalHostEventHandler);
        instance.getProperties().put("globalServiceEventHandler", globalServiceEventHandler);
        instance.getProperties().put("lastAlive", StringUtils.toString(lastAlive));
        instance.getProperties().put("lastCommandCheck", StringUtils.toString(lastCommandCheck));

        transaction.endStep("InstanceStatusPacket::update");
    }
}
