/*
 * Reads big-endian integers, second-based dates and UTF-8 text from a byte array at a caller-given
 * offset, writes ints and shorts back as big-endian bytes, and renders bytes as hex; all members
 * are static and keep no state.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BinaryUtils {
	private static final Logger LOGGER = LoggerFactory.getLogger(BinaryUtils.class);

	public static String arrayToHexString(byte[] array) {
		return arrayToHexString(array, 0, array.length);
	}

	/**
	 * The stored value is in seconds; anything below 2 (0, 1 or negative) gives null, otherwise it
	 * is scaled to milliseconds, so 60 becomes a Date 60000 ms after the epoch.
	 */
	public static Date getDate(byte[] array, int offset) {
		long value = getSignedLongBytes(array, offset);
		return value < 2 ? null : new Date(value * 1000);
	}

	public static int getSignedInt(byte[] array, int offset) {
		return ByteBuffer.wrap(array, offset, 4).getInt();
	}

	public static long getSignedLongBytes(byte[] array, int offset) {
		return ByteBuffer.wrap(array, offset, 8).getLong();
	}

	public static short getSignedShortBytes(byte[] array, int offset) {
		return ByteBuffer.wrap(array, offset, 2).getShort();
	}

	/**
	 * The first byte is widened to long before its 24-bit shift, so bytes FF 00 00 00 give
	 * 4278190080 instead of a negative int.
	 */
	public static long getUnsignedInt(byte[] array, int offset) {
		return (((long) array[offset] & 0xff) << 24) | ((array[offset + 1] & 0xff) << 16) | ((array[offset + 2] & 0xff) << 8) | (array[offset + 3] & 0xff);
	}

	public static int getUnsignedShort(byte[] array, int offset) {
		return ByteBuffer.wrap(array, offset, 2).getShort() & 0xffff;
	}

	public static String getUtf8String(byte[] array, int offset, int len) {
		try {
			// Only len - 1 bytes are decoded, so the last byte of the field is left out: len 4 at
			// offset 0 decodes bytes 0 to 2.
			return new String(array, offset, len - 1, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("", e);
		}
		return "";
	}

	public static byte[] signedIntToArrayOfByte(int value) {
		return new byte[] {
			(byte) (value >> 24),
			(byte) (value >> 16),
			(byte) (value >> 8),
			(byte) value
	};
	}

	public static byte[] unsignedShortToArrayOfBytes(int value) {
		return new byte[] {
			(byte) (value >> 8),
			(byte) value
	};
	}

	private static String arrayToHexString(byte[] array, int offset, int len) {
		StringBuilder builder = new StringBuilder();

		for (int i = offset; i < offset + len; i++) {
			// Each byte becomes two uppercase hex digits followed by a bar, so {0x0A, 0xFF} gives
			// "0A|FF|".
			builder.append(String.format("%02X|", array[i]));
		}
		return builder.toString();
	}

	private BinaryUtils() {
	}
}
