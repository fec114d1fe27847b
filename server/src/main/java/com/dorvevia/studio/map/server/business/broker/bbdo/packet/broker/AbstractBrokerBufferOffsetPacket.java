/*
 * Wraps one received broker frame held in a BufferOffset and decodes its fixed header once, in the
 * constructor, into final fields that the getters then return without reading the buffer again.
 * Header and body are split at the configured header size. The length field read from the header
 * lets callers check that the frame is complete. Subclasses supply only build(), which the
 * constructor calls last, after every header field has been read.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker;

import com.dorvevia.studio.map.server.business.broker.bbdo.BinaryUtils;
import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.BufferOffset;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerPacket;

import java.util.Arrays;

public abstract class AbstractBrokerBufferOffsetPacket extends BrokerPacket {

    /**
     * Shared with subclasses; its backing array is the whole frame, header first.
     */
    protected final BufferOffset                                          buffer;
    private final int                                                   checksum;
    private final int                                                   lenght;
    private final long                                                       id;
    private final int                                                 category;

    private final int type;

    public AbstractBrokerBufferOffsetPacket(BufferOffset buffer) {
        super();
        this.buffer = buffer;
        // Every field is read from an absolute position in the backing array, so the array must
        // start at the frame's first header byte.
        this.checksum = BinaryUtils
                .getUnsignedShort(this.buffer.array(), BrokerConfiguration.INSTANCE.getChecksumPos());
        this.lenght = BinaryUtils
                .getUnsignedShort(this.buffer.array(), BrokerConfiguration.INSTANCE.getLengthPos());
        // The id is the four bytes at the id position, so it spans both the category read below
        // (its first two bytes) and the type (its next two).
        this.id = BinaryUtils
                .getUnsignedInt(this.buffer.array(), BrokerConfiguration.INSTANCE.getIdPos());
        this.category = BinaryUtils
                .getUnsignedShort(this.buffer.array(), BrokerConfiguration.INSTANCE.getIdPos());
        this.type = BinaryUtils
                .getUnsignedShort(this.buffer.array(), BrokerConfiguration.INSTANCE.getIdPos() + 2);
        // Source and destination ids are read here, but their values are not kept.
        BinaryUtils.getUnsignedInt(this.buffer.array(), BrokerConfiguration.INSTANCE.getSourceIdPos());
        BinaryUtils.getUnsignedInt(this.buffer.array(), BrokerConfiguration.INSTANCE.getDestinationIdPos());

        // Called last, so the header fields above are already set when a subclass decodes its
        // body.
        build();
    }

    public abstract void build();

    @Override
    public byte[] getHeader() {
        // Returns a copy, unlike toBytes, which hands out the backing array itself.
        return Arrays.copyOf(this.buffer.array(), BrokerConfiguration.INSTANCE.getHeaderSize());
    }

    @Override
    public byte[] getBody() {
        return Arrays.copyOfRange(this.buffer.array(), BrokerConfiguration.INSTANCE.getHeaderSize(), this.buffer.array().length);
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public byte[] toBytes() {
        return this.buffer.array();
    }

    @Override
    public boolean isSizeValid() {
        return actualSize() == expectedSize();
    }


    @Override
    public int expectedSize() {
        // The header length field counts body bytes only, so the header size is added back; for
        // example a length of 20 with a 16-byte header gives 36, and isSizeValid holds only if the
        // array is exactly that long.
        return this.lenght + BrokerConfiguration.INSTANCE.getHeaderSize();
    }

    @Override
    public int actualSize() {
        return this.buffer.array().length;
    }

    @Override
    public String toString() {
        return "AbstractBroker3BufferOffsetPacket [checksum=" + checksum + ", actualSize=" + actualSize() + ", expectedSize=" + expectedSize() + ", category=" + category + ", type=" + type + "]";
    }
}
