/*
 * Scheduled runnable that can be told which transaction triggered its next run.
 */
package com.dorvevia.studio.map.server.business.scheduler;

import com.dorvevia.studio.map.server.model.transaction.Transaction;

public interface ICentreonSynchronizer extends IScheduledRunnable {

  void initiateBy(Transaction transaction);
}
