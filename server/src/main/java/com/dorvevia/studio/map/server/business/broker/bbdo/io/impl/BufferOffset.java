/*
 * Holds one packet's bytes and a read cursor for decoding fields in sequence: each getter reads at
 * the current offset and advances it by the field's width, so calls must follow the field order of
 * the packet layout. Fixed-width values go through BinaryUtils, strings are NUL-terminated, and
 * doubles are sent as strings. PacketReader fills an instance directly through the size
 * constructor and array(), then hands it to the packet factory.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.io.impl;

import com.dorvevia.studio.map.server.business.broker.bbdo.BinaryUtils;

import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A wrapper class that allow to read data in a byte[] and automatically increment the read offset.
 */
public class BufferOffset {
  // logger
  private final static Logger logger = LoggerFactory.getLogger(BufferOffset.class);

  /**
   * Get the UTF8 string array size (returns 1 for empty string).
   *
   * @param array Buffer to read from.
   * @param offset Offset to start reading buffer.
   *
   * @return The utf8string lenght.
   */
  private static int getStringLenght(byte[] array, int offset) {
    // Returns the byte count up to and including the first NUL; for example bytes 'a','b',0 at
    // offset give 3. With no NUL before the end it returns 1, consuming a single byte.
    for (int i = offset; i < array.length; i++) {
      if (array[i] == 0) {
        return i - offset + 1;
      }
    }
    return 1;
  }

  // internal array
  private final byte[] array;

  // the curent offset in the array
  private int offset;

  /**
   * Constructor that clones the provided array and use it as internal data.
   * 
   * @param array data array
   * @param offset the curent offset in the array
   */
  public BufferOffset(final byte[] array, int offset) {
    // Later changes to the caller's array do not affect this instance.
    this.array = Arrays.copyOf(array, array.length);
    this.offset = offset;
  }

  /**
   * Direct access to the packet data. No modification, no copy.
   * 
   * @param size the size of the byte array
   */
  BufferOffset(int size) {
    // Zero-filled array for the caller to fill through array(); no copy is made.
    this.array = new byte[size];
    this.offset = 0;
  }

  /**
   * Access to the data as a byte array.
   * 
   * @return byte[]
   */
  public byte[] array() {
    // Returns the internal array itself, so writes through it change what the getters read.
    return array;
  }

  /**
   * Uses its own offset argument and leaves the read cursor unchanged.
   */
  public byte[] getArrayCopy(int offset, int len) {
    byte[] arrayCopy = new byte[len];
    System.arraycopy(array, offset, arrayCopy, 0, len);
    return arrayCopy;
  }

  /**
   * @return a mew Boolean value read at the actual offset and increment the offset
   */
  public Boolean getBoolean() {
    // Any nonzero byte reads as true; the cursor advances by one.
    return array[this.offset++] != 0;
  }

  /**
   * @return a mew Date value read at the actual offset and increment the offset
   */
  public Date getDate() {
    // Dates occupy eight bytes.
    Date value = BinaryUtils.getDate(array, this.offset);
    this.offset += 8;
    return value;
  }

  /**
   * @return a mew Double value read at the actual offset and increment the offset
   */
  public Double getDouble() {
    // The string's terminator is consumed before parsing; an empty string yields 0.
    final String str = getUtf8String();
    if (str.length() == 0) {
      return 0D;
    }
    try {
      return Double.parseDouble(str);
    } catch (NumberFormatException e) {
      logger.error("str=\"{}\"", str, e);
      return Double.NaN;
    }
  }

  /**
   * @return a mew Int value read at the actual offset and increment the offset
   */
  public Integer getSignedInt() {
    int value = BinaryUtils.getSignedInt(array, this.offset);
    this.offset += 4;
    return value;
  }

  /**
   * @return a mew Long value read at the actual offset and increment the offset
   */
  public Long getSignedLong() {
    long value = BinaryUtils.getSignedLongBytes(array, this.offset);
    this.offset += 8;
    return value;
  }

  /**
   * @return a mew Short value read at the actual offset and increment the offset
   */
  public Short getSignedShort() {
    short value = BinaryUtils.getSignedShortBytes(array, this.offset);
    this.offset += 2;
    return value;
  }

  /**
   * @return a mew Long value read at the actual offset and increment the offset
   */
  public Long getUnsignedInt() {
    long value = BinaryUtils.getUnsignedInt(array, this.offset);
    this.offset += 4;
    return value;
  }

  /**
   * @return a mew Short value read at the actual offset and increment the offset
   */
  public Integer getUnsignedShort() {
    int value = BinaryUtils.getUnsignedShort(array, this.offset);
    this.offset += 2;
    return value;
  }

  /**
   * @return a mew String value read at the actual offset and increment the offset
   */
  public String getUtf8String() {
    // The offset moves past the terminator, so the next field starts right after it.
    int len = getStringLenght(array, this.offset);
    String value = BinaryUtils.getUtf8String(array, this.offset, len);
    this.offset += len;
    return value;
  }

  public int getOffset() {
    return this.offset;
  }
  
  /**
   * Lets callers skip or re-read fields by moving the cursor directly.
   */
  public void setOffset(int offset) {
    this.offset = offset;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "BufferOffset [offset=" + offset + ",\tarray=" + Arrays.toString(array) + "]";
  }

}
