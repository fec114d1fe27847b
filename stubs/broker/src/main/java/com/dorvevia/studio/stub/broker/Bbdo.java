/*
 * BBDO framing of the broker stand-in (for tests and tries only), written from the map server's reader:
 * a 16-byte big-endian header (CRC-16/X.25 of header bytes 2..15, body length, category, type, source id,
 * destination id) then the body. It builds the version response (category 2, type 1) and the legacy NEB
 * HOST_STATUS (category 1, type 14) and SERVICE_STATUS (category 1, type 24) bodies in the decoder's field
 * order: booleans as one byte, shorts and ints big-endian, times as 8-byte seconds (0 = none), doubles
 * and strings as NUL-terminated UTF-8 text.
 */
package com.dorvevia.studio.stub.broker;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class Bbdo {

	static final int HEADER_SIZE = 16;
	static final int CATEGORY_NEB = 1;
	static final int CATEGORY_BBDO = 2;
	static final int VERSION_RESPONSE = 1;
	static final int HOST_STATUS = 14;
	static final int SERVICE_STATUS = 24;

	private Bbdo() {
	}

	/** CRC-16/X.25: reflected polynomial 0x8408, initial 0xFFFF, result inverted. */
	static int crc16(byte[] bytes, int from, int length) {
		int crc = 0xFFFF;
		for (int i = from; i < from + length; i++) {
			crc ^= bytes[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
			}
		}
		return ~crc & 0xFFFF;
	}

	/** Header and body of one packet; bodies must stay below 65535 bytes (no fragments). */
	static byte[] packet(int category, int type, byte[] body) {
		if (body.length >= 0xFFFF) {
			throw new IllegalArgumentException("body too long for one BBDO packet: " + body.length);
		}
		ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + body.length);
		buffer.putShort((short) 0).putShort((short) body.length).putShort((short) category).putShort((short) type)
				.putInt(0).putInt(0).put(body);
		byte[] bytes = buffer.array();
		int crc = crc16(bytes, 2, HEADER_SIZE - 2);
		bytes[0] = (byte) (crc >> 8);
		bytes[1] = (byte) crc;
		return bytes;
	}

	/** Version response: major, minor, patch, then the (empty: no TLS) extension list, NUL-terminated. */
	static byte[] versionResponse(int major, int minor, int patch) {
		return packet(CATEGORY_BBDO, VERSION_RESPONSE,
				new Body().u16(major).u16(minor).u16(patch).string("").bytes());
	}

	/** One status: host when serviceId is null. Times are in seconds since the epoch. */
	static byte[] status(Status s, long now, long lastStateChange) {
		boolean host = s.serviceId == null;
		Body b = new Body();
		b.bool(false) // acknowledged
				.i16(0) // acknowledgement type
				.bool(true) // active checks enabled
				.dbl(5) // check interval
				.string("24x7") // check period
				.i16(0) // check type: active
				.i16(1) // current check attempt
				.i16(s.state) // current state
				.i16(0) // downtime depth
				.bool(true) // enabled
				.string("") // event handler
				.bool(false) // event handler enabled
				.dbl(0.05) // execution time
				.bool(false) // flap detection enabled
				.bool(true) // has been checked
				.u32(s.hostId);
		if (!host) {
			b.string(""); // host name
		}
		b.bool(false) // is flapping
				.time(now) // last check
				.i16(s.state) // last hard state (state type is hard)
				.time(lastStateChange) // last hard state change
				.time(0) // last notification
				.time(lastStateChange); // last state change
		// the "last time in state" fields, in wire order: host down, unreachable, up; service critical, ok,
		// unknown, warning
		int[] order = host ? new int[] { 1, 2, 0 } : new int[] { 2, 0, 3, 1 };
		for (int state : order) {
			b.time(state == s.state ? now : 0);
		}
		b.time(now) // last update
				.dbl(0.1) // latency
				.i16(3) // max check attempts
				.time(now + 300) // next check
				.time(0) // next notification
				.bool(false) // no more notifications
				.i16(0) // notification number
				.bool(true) // notifications enabled
				.bool(true) // obsess over
				.bool(true) // passive checks enabled
				.dbl(0) // percent state change
				.dbl(1); // retry interval
		if (!host) {
			b.string(s.description).u32(s.serviceId);
		}
		b.bool(true) // should be scheduled
				.i16(1) // state type: hard
				.string("") // check command
				.string(s.output).string(s.perfData);
		return packet(CATEGORY_NEB, host ? HOST_STATUS : SERVICE_STATUS, b.bytes());
	}

	/** Body writer in the decoder's encodings. */
	private static final class Body {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Body bool(boolean value) {
			out.write(value ? 1 : 0);
			return this;
		}

		Body u16(int value) {
			out.write(value >> 8);
			out.write(value);
			return this;
		}

		Body i16(int value) {
			return u16(value);
		}

		Body u32(long value) {
			out.writeBytes(ByteBuffer.allocate(4).putInt((int) value).array());
			return this;
		}

		Body time(long seconds) {
			out.writeBytes(ByteBuffer.allocate(8).putLong(seconds).array());
			return this;
		}

		Body dbl(double value) {
			return string(Double.toString(value));
		}

		Body string(String value) {
			out.writeBytes(value.getBytes(StandardCharsets.UTF_8));
			out.write(0);
			return this;
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}
}
