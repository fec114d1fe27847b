/*
 * Builds the version request frame entirely in the constructor: the body is laid out first and the
 * header second, because the header carries the body length and a checksum over its own fields.
 * The body holds three two-byte version numbers, an optional TLS extension name, a one-byte NUL
 * extension and four zero bytes. The getters return the stored arrays as they are, and toString
 * reads the version and extensions back out of the body.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker;

import com.dorvevia.studio.map.server.business.broker.bbdo.BinaryUtils;
import com.dorvevia.studio.map.server.business.broker.bbdo.CRC16CCITTX25;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerPacket;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrokerVersionRequestPacket extends BrokerPacket {

    protected byte[]                 header;
    protected byte[]                 body;
    /**
     * Encodes in UTF-8 to a single zero byte, written after any TLS name.
     */
    private final static String EXTENSIONS    = "\0";
    private final static Logger     LOGGER = LoggerFactory.getLogger(BrokerVersionRequestPacket.class);

    protected BrokerVersionRequestPacket(boolean enableTls, boolean pbEnabled) {
        // Must run before buildHeader, which reads getBody().length for the length field.
        buildBody(enableTls, pbEnabled);
        buildHeader();
    }

    protected void buildBody(boolean enableTls, boolean pbEnabled) {
        try {
            final byte[] byteExtension = EXTENSIONS.getBytes("UTF-8");
            byte[] tlsBytes = null;
            int tlsBytesLength = 0;
            if (enableTls) {
                tlsBytes = "TLS".getBytes("UTF-8");
                tlsBytesLength = tlsBytes.length;
                // Size is 6 version bytes, the TLS name, the extension and 4 trailing bytes: 6 + 3
                // + 1 + 4 = 14 with TLS, and 6 + 1 + 4 = 11 without.
                this.body = new byte[6 + byteExtension.length + tlsBytesLength + 4];
            }
            else {
                this.body = new byte[6 + byteExtension.length + 4];
            }

            // Each version number is written as an unsigned short at offsets 0, 2 and 4; with
            // pbEnabled these hold 3, 0 and 0.
            System.arraycopy(BinaryUtils.unsignedShortToArrayOfBytes(getBbdoMajorVersion(pbEnabled)), 0, this.body, 0, 2);
            System.arraycopy(BinaryUtils.unsignedShortToArrayOfBytes(getBbdoMinorVersion()), 0, this.body, 2, 2);
            System.arraycopy(BinaryUtils.unsignedShortToArrayOfBytes(getBbdoPatchVersion()), 0, this.body, 4, 2);

            if (enableTls) {
                System.arraycopy(tlsBytes, 0, this.body, 6, tlsBytesLength);
            }

            // Offset 6 + tlsBytesLength places the zero byte right after the TLS name, or at
            // offset 6 when TLS is off.
            System.arraycopy(byteExtension, 0, this.body, 6 + tlsBytesLength, byteExtension.length);

            // copy 0
            System.arraycopy(BinaryUtils.signedIntToArrayOfByte(0), 0, this.body, 6 + tlsBytesLength + byteExtension.length, 4);
        }
        catch (final UnsupportedEncodingException e) {
            LOGGER.error("UTF-8 is not supported", e);
        }
    }

    /**
     * The header array starts all zero and is filled from its end back toward offset 0, so the
     * checksum, written last, covers values already in place.
     */
    protected void buildHeader() {
        this.header = new byte[ BrokerConfiguration.INSTANCE.getHeaderSize() ];

        // Offsets 12 and 8 each receive the int 1, copied with the source id size as length.
        System.arraycopy(BinaryUtils.signedIntToArrayOfByte(1), 0, this.header, 12, BrokerConfiguration.INSTANCE.getSourceIdSize());
        System.arraycopy(BinaryUtils.signedIntToArrayOfByte(1), 0, this.header, 8, BrokerConfiguration.INSTANCE.getSourceIdSize());
        System.arraycopy(
                BinaryUtils.unsignedShortToArrayOfBytes(BrokerConfiguration.INSTANCE.getVersionResponse()),
                0,
                this.header,
                6,
                2);
        System.arraycopy(
                BinaryUtils.unsignedShortToArrayOfBytes(BrokerConfiguration.INSTANCE.getBbdoBbdoType()),
                0,
                this.header,
                4,
                2);
        // Holds the body length only, for example 14 with TLS, which matches the base class adding
        // the header size back when checking size.
        System.arraycopy(BinaryUtils.unsignedShortToArrayOfBytes(getBody().length), 0, this.header, 2, 2);
        // The checksum covers lengthSize + idSize + twice sourceIdSize bytes starting at the
        // length position, so it includes every header field except its own two bytes at offset 0.
        System.arraycopy(
                BinaryUtils.unsignedShortToArrayOfBytes(
                        CRC16CCITTX25.checksum(
                                this.header,
                                BrokerConfiguration.INSTANCE.getLengthPos(),
                                BrokerConfiguration.INSTANCE.getLengthSize() + BrokerConfiguration.INSTANCE.getIdSize() + (BrokerConfiguration.INSTANCE.getSourceIdSize() * 2)
                                )
                        ),
                0,
                this.header,
                0,
                2);
    }

    @Override
    public boolean isSizeValid() {
        // Always true, since expected and actual size are computed the same way from the locally
        // built arrays.
        return true;
    }

    @Override
    public int expectedSize() {
        return this.header.length + this.body.length;
    }

    @Override
    public int actualSize() {
        return this.header.length + this.body.length;
    }

    @Override
    public byte[] getBody() {
        return this.body;
    }

    @Override
    public int getCategory() {
        return BrokerConfiguration.INSTANCE.getBbdoInternalType();
    }

    @Override
    public byte[] getHeader() {
        return this.header;
    }

    @Override
    public int getType() {
        return BrokerConfiguration.INSTANCE.getVersionResponse();
    }

    @Override
    public String toString() {
        // The extensions part decodes everything from offset 6 to the end, so it also includes the
        // TLS name and the four trailing zero bytes.
        return new StringBuilder().append(getClass().getSimpleName())
                .append(" version=").append(getVersionMajor()).append("." + getVersionMinor()).append(".").append(getVersionPatch())
                .append(" extensions=").append(getExtensions())
                .toString();
    }

    private int getBbdoMajorVersion(boolean pbEnabled) {
        // Major version 3 is requested when pb is enabled, otherwise 2; minor and patch are always
        // 0.
        return pbEnabled ? 3 : 2;
    }

    private int getBbdoMinorVersion() {
        return 0;
    }

    private int getBbdoPatchVersion() {
        return 0;
    }

    private final int getVersionMajor() {
       return BinaryUtils.getUnsignedShort(this.body, 0);
    }

    private final int getVersionMinor() {
        return BinaryUtils.getUnsignedShort(this.body, 2);
    }

    private final int getVersionPatch() {
        return BinaryUtils.getUnsignedShort(this.body, 4);
    }

    private String getExtensions() {
        return BinaryUtils.getUtf8String(this.body, 6, this.body.length - 6);
    }
}
