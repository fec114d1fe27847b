/*
 * Accumulates bytes from an input stream into a fixed 128 KiB ByteBuffer whose position marks the
 * next unread byte and whose limit marks the end of received data. Subclasses parse the bytes
 * between position and limit and call readSocket whenever they need more.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.io.impl;

import com.dorvevia.studio.map.server.business.broker.bbdo.io.exception.BrokerReadException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPacketReader implements Closeable {
  // logger
  protected final Logger LOGGER = LoggerFactory.getLogger(AbstractPacketReader.class);

  // data to read from input stream
  private static final int BUFFER_DATA = 1024;

  // internal buffer size
  private static final int BUFFER_SIZE = 128 * BUFFER_DATA;

  // free space reserved to read data
  private static final int PADDING_SIZE = 32;

  // minimal byte chunk before compacting
  private static final int MIN_BYTE_AVAILABLE = BUFFER_SIZE - BUFFER_DATA - PADDING_SIZE;

  protected final ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
  private final byte[] tmpBuff = new byte[BUFFER_DATA];
  private final InputStream is;

  public AbstractPacketReader(InputStream inputStream) {
    is = inputStream;
    // The buffer starts empty, with position and limit both 0.
    buffer.limit(0);
  }

  /**
   * Release resources.
   */
  @Override
  public void close() throws IOException {
    is.close();
  }

  /**
   * Read data from socket input stream and put them into internal buffer. When internal buffer
   * becomes full (> MIN_BYTE_AVAILABLE), buffer is compacted and readPosition is reset to 0.
   * 
   * @throws IOException
   * @throws InterruptedException
   */
  public final void readSocket() throws IOException, InterruptedException {
    // The read position is saved so that appending at the limit does not disturb it.
    buffer.mark();
    buffer.position(buffer.limit()).limit(buffer.capacity());
    // read buffer_data data and put them into the internal buffer
    int len = is.read(tmpBuff, 0, BUFFER_DATA);
    if (len > 0) { // copy the small temporary buffer to the internal buffer
      buffer.put(tmpBuff, 0, len);
    }
    buffer.limit(buffer.position()).reset();
    // Past 130016 bytes (131072 - 1024 - 32) the unread bytes move to the front and position
    // becomes 0, so the next read always has room for 1024 more.
    if (buffer.limit() > MIN_BYTE_AVAILABLE) { // when socketBuffer is full > compact()
      buffer.compact().flip();
    }
    // End of stream is reported only after the buffer is restored, leaving already buffered bytes
    // intact.
    if (len == -1) {
      throw new BrokerReadException("[BBDO] Empty stream (len=-1)");
    }
  }
}
