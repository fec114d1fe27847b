/*
 * Turns a received frame into the matching packet object by reading two header fields, category
 * and type, and choosing a concrete class from them; it also builds the outgoing version request.
 * Category selects one of three groups. The NEB group maps each known type to a host, service,
 * instance, downtime or acknowledgement packet, and the BAM group maps types to BA, KPI, downtime
 * and meta service packets. The BBDO group always yields a version response. Any category or type
 * without a match yields null, so callers must check the result, and each chosen packet receives
 * the same buffer and decodes it itself.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker;

import com.dorvevia.studio.map.server.business.broker.bbdo.BinaryUtils;
import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerVersionResponsePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IPacketFactory;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.bam.BAStatusEventPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.bam.BaEventPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.bam.InheritedDowntimePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.bam.KPIStatusEventPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.bam.KpiEventPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.bam.MetaServiceStatusEventPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.AcknowledgementPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.DowntimePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.HostStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.InstanceConfigurationPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.InstancePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.InstanceResponsivePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.InstanceStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.PbAdaptiveHostPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.PbAdaptiveServicePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.PbHostPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.PbHostStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.PbServicePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.PbServiceStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.ServiceStatusPacket;

/**
 * Holds no state, so one instance can serve any number of frames.
 */
public class BrokerPacketFactory implements IPacketFactory {

    /**
     * Reads the same two bytes that the packet base class stores as its category, the first half
     * of the four-byte id.
     */
    private static int getCategory(BufferOffset bufferOffset) {
        return BinaryUtils.getUnsignedShort(bufferOffset.array(), BrokerConfiguration.INSTANCE.getIdPos());
    }

    /**
     * The type is the second half of the id, two bytes after the category.
     */
    private static int getType(BufferOffset bufferOffset) {
        return BinaryUtils.getUnsignedShort(bufferOffset.array(), BrokerConfiguration.INSTANCE.getIdPos() + 2);
    }

    /**
     * The buffer is passed unchanged to the chosen constructor, which then does all decoding;
     * nothing here checks that the frame is complete.
     */
    @Override
	public BrokerPacket createPacket(final BufferOffset buffer) {
        final int category = getCategory(buffer);
        final int type = getType(buffer);

        // Type codes are compared only within their category, so the same type number can map to
        // different classes in the NEB and BAM branches.
        if( category == BrokerConfiguration.INSTANCE.getBbdoNebType()) {
           // Branches are tried in order and the first equal type wins, so two configured types
           // with the same code would always pick the earlier class.
           if(type == BrokerConfiguration.INSTANCE.ACKNOWLEDGEMENT()){
                return new AcknowledgementPacket(buffer);
            }
            else if(type == BrokerConfiguration.INSTANCE.DOWNTIME()){
                return new DowntimePacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.HOST_STATUS()) {
                return new HostStatusPacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.INSTANCE()) {
                return new InstancePacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.INSTANCE_STATUS()) {
                return new InstanceStatusPacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.SERVICE_STATUS()) {
                return new ServiceStatusPacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.INSTANCE_CONFIGURATION()) {
                return new InstanceConfigurationPacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.INSTANCE_RESPONSIVE()) {
                return new InstanceResponsivePacket(buffer);
            }
            else if(type == BrokerConfiguration.INSTANCE.PB_HOST_STATUS()) {
                return new PbHostStatusPacket(buffer);
            }
            else if(type == BrokerConfiguration.INSTANCE.PB_HOST()) {
                return new PbHostPacket(buffer);
            }
            else if(type == BrokerConfiguration.INSTANCE.PB_ADAPTIVE_HOST()) {
                return new PbAdaptiveHostPacket(buffer);
            }
            else if(type == BrokerConfiguration.INSTANCE.PB_SERVICE()){
                return new PbServicePacket(buffer);
            }
            else if(type == BrokerConfiguration.INSTANCE.PB_SERVICE_STATUS()){
                return new PbServiceStatusPacket(buffer);
            }
            else if(type == BrokerConfiguration.INSTANCE.PB_ADAPTIVE_SERVICE()){
                return new PbAdaptiveServicePacket(buffer);
            }
        }
        else if( category == BrokerConfiguration.INSTANCE.getBbdoBamType() ) {
            if (type == BrokerConfiguration.INSTANCE.BA_EVENT()) {
                return new BaEventPacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.BA_STATUS()) {
                return new BAStatusEventPacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.INHERITED_DOWNTIME()) {
                return new InheritedDowntimePacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.KPI_EVENT()) {
                return new KpiEventPacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.KPI_STATUS()) {
                return new KPIStatusEventPacket(buffer);
            }
            else if (type == BrokerConfiguration.INSTANCE.META_SERVICE_STATUS()) {
                return new MetaServiceStatusEventPacket(buffer);
            }
 
        }
        else if( category == BrokerConfiguration.INSTANCE.getBbdoBbdoType() ) {
            return new BrokerVersionResponsePacket(buffer);
        }
		// Reached for an unknown category, or for a NEB or BAM frame with an unmatched type.
		return null;
	}

    /**
     * Both flags go straight to the request: enableTls adds the TLS extension to the body, and
     * pbEnabled raises the requested major version from 2 to 3.
     */
    @Override
    public BrokerPacket createVersionRequestPacket(boolean enableTls, boolean pbEnabled) {
        return new BrokerVersionRequestPacket(enableTls, pbEnabled);
    }


}
