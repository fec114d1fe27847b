/*
 * Reads the passwords that the desktop client sends encrypted. The client encrypts the UTF-8 bytes
 * of the password with Blowfish (ECB, PKCS5 padding) under the shared key and sends the result in
 * Base64; decrypt reverses exactly that.
 */
package com.dorvevia.studio.map.server.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BlowFishUtils {

  private static final String ALGORITHM = "Blowfish";

  private static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding";

  /** Must be the key the client encrypts with. */
  private static final byte[] KEY = "map-studio-key".getBytes(StandardCharsets.UTF_8);

  /**
   * Decrypts a Base64 cipher text into the original text. A value that is not Base64 throws
   * IllegalArgumentException; a wrong key or a damaged cipher text throws
   * GeneralSecurityException.
   */
  public static String decrypt(final String encrypted) throws GeneralSecurityException {
    final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, ALGORITHM));
    return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
  }

  private BlowFishUtils() {
  }
}
