/*
 * Byte helpers of the server: the md5 key under which media content and media folders are stored.
 */
package com.dorvevia.studio.map.server.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class StreamUtils {

  /**
   * Returns the MD5 digest of the bytes as 32 lower-case hexadecimal digits.
   */
  public static String computeMD5(final byte[] data) throws NoSuchAlgorithmException {
    return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
  }

  private StreamUtils() {
  }
}
