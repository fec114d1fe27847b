/*
 * Copies transaction monitoring settings from Spring properties into static fields that
 * Transaction and TransactionHistory read directly, and logs each value as it is set.
 */
package com.dorvevia.studio.map.server.model.transaction;

import com.dorvevia.studio.map.server.AComponent;

import org.springframework.beans.factory.annotation.Value;

public class TransactionConfiguration extends AComponent {
  
  
  /**
   * These static fields hold Java defaults, false and 0, until Spring calls the setters; the
   * property defaults are false, 600 seconds and 10000 transactions.
   */
  public static boolean MONITORING_ENABLED;
  public static long FLUSH_INTERVAL;
  public static long FLUSH_THRESHOLD;
  
  @Value("${transaction.monitoringEnabled:false}")
  public void setMonitoringEnabled(boolean monitoringEnabled) {
    TransactionConfiguration.MONITORING_ENABLED = monitoringEnabled;
    logger.info("Use transactions monitoring : transaction.monitoringEnabled={}", monitoringEnabled);
  }
  
  /**
   * Delay in second between 2 flushes
   * 
   * @param flushInterval Delay in second
   */
  @Value("${transaction.flushInterval:600}")
  public void setFlushInterval(long flushInterval) {
    TransactionConfiguration.FLUSH_INTERVAL = flushInterval;
    logger.info("Transaction flushing interval : transaction.flushInterval={}", flushInterval);
  }
  
  /**
   * Number of buffered transactions at which TransactionHistory flushes.
   */
  @Value("${transaction.flushThreshold:10000}")
  public void setFlushTreshold(long flushThreshold) {
    TransactionConfiguration.FLUSH_THRESHOLD = flushThreshold;
    logger.info("Transaction flushing threshold : transaction.flushThreshold={}", flushThreshold);
  }
}
