/*
 * Signals that the Broker input stream has ended, so callers can tell end of stream apart from
 * other I/O errors by type.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.io.exception;

import java.io.IOException;

/**
 * Broker read exception.
 */
public class BrokerReadException extends IOException {
  private static final long serialVersionUID = -5001057370439241133L;

  /**
   * Create a BrokerReadException.
   * @param message The message.
   */
  public BrokerReadException(String message) {
    super(message);
  }
}
