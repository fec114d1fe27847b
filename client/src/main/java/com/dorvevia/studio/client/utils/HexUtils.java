package com.dorvevia.studio.client.utils;

import java.util.HexFormat;

/**
 * Byte buffers as hexadecimal text, e.g. to store binary properties in XML.
 */
public final class HexUtils {

	/**
	 * Lower-case hexadecimal digits of the bytes, two per byte; null gives null.
	 */
	public static String bufferToHex(final byte[] buffer) {
		return buffer == null ? null : HexFormat.of().formatHex(buffer);
	}

	/**
	 * Bytes of a text made by {@link #bufferToHex(byte[])}; null gives null.
	 */
	public static byte[] hexToBuffer(final String hex) {
		return hex == null ? null : HexFormat.of().parseHex(hex);
	}

	private HexUtils() {
	}
}
