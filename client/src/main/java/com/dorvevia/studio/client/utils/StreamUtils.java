package com.dorvevia.studio.client.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Stream helpers: copying, and the md5 key under which the server stores media content.
 */
public final class StreamUtils {

	/**
	 * Copies everything left in input to output; neither stream is closed.
	 */
	public static void copy(final InputStream input, final OutputStream output) throws IOException {
		input.transferTo(output);
	}

	/**
	 * Reads input to its end and returns the MD5 digest of the bytes as 32 lower-case hexadecimal
	 * digits, the form the server computes; the stream is not closed.
	 */
	public static String md5(final InputStream input) throws IOException {
		final MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		final DigestInputStream digestInput = new DigestInputStream(input, digest);
		digestInput.transferTo(OutputStream.nullOutputStream());
		return HexFormat.of().formatHex(digest.digest());
	}

	private StreamUtils() {
	}
}
