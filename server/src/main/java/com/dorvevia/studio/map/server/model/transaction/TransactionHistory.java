/*
 * Buffers finished transactions in a single enum-backed instance and periodically logs running
 * statistics over every transaction ever recorded. record appends under the instance lock and
 * calls flush when the interval has passed or the buffer reaches the threshold. flush folds the
 * buffered durations into min, max and average, logs each transaction at debug level and empties
 * the buffer.
 */
package com.dorvevia.studio.map.server.model.transaction;

import com.dorvevia.studio.map.server.model.util.DateUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum TransactionHistory {
  
  INSTANCE;
  
  private final static Logger log = LogManager.getLogger(TransactionHistory.class);
  
  final List<Transaction> history = new ArrayList<>();
  
  private volatile LocalDateTime lastFlush = LocalDateTime.now();
  
  /**
   * count is never reset, so the statistics cover every recorded transaction, not just the current
   * buffer.
   */
  int count;
  Duration min = Duration.ofSeconds(Long.MAX_VALUE, 999999999L);
  Duration average = Duration.ZERO;
  Duration max = Duration.ZERO;
  
  public synchronized void record(Transaction transactionToSave) {
    if (!TransactionConfiguration.MONITORING_ENABLED) {
      return;
    }
    history.add(transactionToSave);
    count++;
    if (isFlushedSince(Duration.ofSeconds(TransactionConfiguration.FLUSH_INTERVAL))
        || hasReached(TransactionConfiguration.FLUSH_THRESHOLD)) {
      flush();
    }
  }
  
  /**
   * Expose statistics in a log at DEBUG level.
   * <p>
   * This method will flush in-memory transactions in the history.
   */
  void flush() {
    lastFlush = LocalDateTime.now();
    if (count == 0) {
      return;
    }
    List<Duration> durations = history.stream().map(Transaction::duration).collect(Collectors.toList());
    min = durations.stream().reduce(min, (d1, d2) -> d1.compareTo(d2) < 0 ? d1 : d2);
    max = durations.stream().reduce(max, (d1, d2) -> d1.compareTo(d2) > 0 ? d1 : d2);
    // Running mean: the old average times the count before this batch, plus the batch's durations,
    // divided by the new count. An old average of 3s over 2, then a batch of 4s and 6s: (6+4+6)/4
    // = 4s.
    average = durations.stream()
        .reduce(average.multipliedBy(count - durations.size()), (d1, d2) -> d1.plus(d2)).dividedBy(count);
    log.debug("TransactionStatistics[count={}, min={}, max={}, average={}]", 
        count, 
        DateUtil.humanReadableFormat(min), 
        DateUtil.humanReadableFormat(max), 
        DateUtil.humanReadableFormat(average));
    history.forEach(transaction -> log.debug("{}", transaction));
    history.clear();
  }
  
  boolean isFlushedSince(Duration difference) {
    Duration sinceLastFlush = Duration.between(lastFlush, LocalDateTime.now());
    // The comparison is strictly greater, so an elapsed time of exactly the interval does not
    // trigger a flush.
    return sinceLastFlush.compareTo(difference) > 0;
  }
  
  boolean hasReached(long amount) {
    return history.size() >= amount;
  }
  
}
