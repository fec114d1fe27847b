/*
 * Unit tests of PacketReader over in-memory streams. Helpers build whole packets with a correct
 * header checksum; each test concatenates them and reads the first packet the reader returns. A
 * packet with a damaged checksum must be passed over for the next one. A body of the largest
 * length must be joined with the body of the packet that follows.
 */
package com.dorvevia.studio.map.server.business;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorvevia.studio.map.server.business.broker.bbdo.BrokerEventProducer;
import com.dorvevia.studio.map.server.business.broker.bbdo.CRC16CCITTX25;
import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.PacketReader;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerVersionResponsePacket;

/** The broker reader skips packets whose header checksum is wrong and joins fragmented bodies. */
class BbdoPacketReaderTest {

	@BeforeAll
	static void configureTheProtocol() {
		new BrokerEventProducer(); // fills the shared BrokerConfiguration as the server does
	}

	@Test
	void skipsAPacketWithAWrongChecksum() throws Exception {
		// Category 1, type 14 with a 40-byte body; flipping the low bit of the checksum's second
		// byte breaks only the checksum, leaving the length field and body as written.
		final byte[] broken = packet(1, 14, filled(40, 'x'));
		broken[1] ^= 0x01;

		// The valid packet after the broken one is category 2 type 1; patch 1 tells it apart from
		// any other version packet.
		final BrokerPacket read = read(broken, packet(2, 1, version(3, 0, 1)));

		assertThat(read).isInstanceOf(BrokerVersionResponsePacket.class);
		assertThat(((BrokerVersionResponsePacket) read).getVersionPatch()).isEqualTo(1);
	}

	@Test
	void joinsAFullBodyWithItsContinuation() throws Exception {
		// 65535 is the largest value of the 16-bit length field; the version bytes lead and zeros
		// fill the rest, and the test expects the 10 bytes of the next packet to be appended,
		// 65545 in all.
		final byte[] first = Arrays.copyOf(version(3, 0, 0), 65535);
		final byte[] rest = filled(10, 'r');

		final BrokerPacket read = read(packet(2, 1, first), packet(2, 1, rest));

		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.writeBytes(first);
		body.writeBytes(rest);
		assertThat(read).isInstanceOf(BrokerVersionResponsePacket.class);
		// The joined body must be exactly the first body followed by the second, in that order.
		assertThat(read.getBody()).isEqualTo(body.toByteArray());
	}

	/**
	 * Writes the packets back to back into one stream and returns the first packet the reader
	 * yields; orElseThrow fails the test if none comes.
	 */
	private static BrokerPacket read(final byte[]... packets) throws Exception {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		for (final byte[] packet : packets) {
			stream.writeBytes(packet);
		}
		try (PacketReader reader = new PacketReader(new ByteArrayInputStream(stream.toByteArray()))) {
			return reader.readBrokerPacket().orElseThrow();
		}
	}

	/** Header (checksum, length, category, type, source, destination) and body. */
	private static byte[] packet(final int category, final int type, final byte[] body) {
		// 16-byte big-endian header: checksum and length take 2 bytes each, category and type 2
		// each, source and destination 4 each. The checksum stays 0 until the rest is written. The
		// body length is cast to short, so 65535 is stored as 0xFFFF.
		final byte[] bytes = ByteBuffer.allocate(16 + body.length).putShort((short) 0).putShort((short) body.length)
				.putShort((short) category).putShort((short) type).putInt(0).putInt(0).put(body).array();
		// Called with start 2 and 14, the span of header bytes after the checksum field; the
		// result is stored high byte first in bytes 0 and 1.
		final int checksum = CRC16CCITTX25.checksum(bytes, 2, 14);
		bytes[0] = (byte) (checksum >> 8);
		bytes[1] = (byte) checksum;
		return bytes;
	}

	private static byte[] version(final int major, final int minor, final int patch) {
		// Major, minor and patch as big-endian 16-bit fields; the seventh byte stays zero.
		return ByteBuffer.allocate(7).putShort((short) major).putShort((short) minor).putShort((short) patch).array();
	}

	private static byte[] filled(final int length, final char value) {
		final byte[] bytes = new byte[length];
		Arrays.fill(bytes, (byte) value);
		return bytes;
	}
}
