package com.dorvevia.studio.client.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords the client stores and sends: Blowfish (ECB, PKCS5 padding) of the UTF-8
 * bytes under the key shared with the server, carried as Base64. The server decrypts exactly this.
 */
public final class BlowFishUtils {

	private static final String ALGORITHM = "Blowfish";

	private static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding";

	/** Must be the key the server decrypts with. */
	private static final byte[] KEY = "map-studio-key".getBytes(StandardCharsets.UTF_8);

	/**
	 * Encrypts a text into its Base64 cipher text.
	 */
	public static String encrypt(final String value) {
		return Base64.getEncoder().encodeToString(apply(Cipher.ENCRYPT_MODE,
				value.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Decrypts a Base64 cipher text made by {@link #encrypt(String)}; null or an empty value (no
	 * password stored) is returned as it is.
	 */
	public static String decrypt(final String encrypted) {
		if (encrypted == null || encrypted.isEmpty()) {
			return encrypted;
		}
		return new String(apply(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encrypted)),
				StandardCharsets.UTF_8);
	}

	private static byte[] apply(final int mode, final byte[] input) {
		try {
			final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(KEY, ALGORITHM));
			return cipher.doFinal(input);
		} catch (final GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private BlowFishUtils() {
	}
}
