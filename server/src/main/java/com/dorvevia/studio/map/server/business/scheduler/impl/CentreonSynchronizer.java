/*
 * Reloads every Centreon resource repository in a fixed order, then updates all Studio elements
 * from the refreshed models, timing each stage. An optional transaction set through initiateBy
 * gets a start step and an end step around the run. The scheduler sets it before it requests an
 * immediate run after a poller restart.
 */
package com.dorvevia.studio.map.server.business.scheduler.impl;

import com.dorvevia.studio.map.server.business.repo.map.synchro.ElementSynchronizer;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.scheduler.AScheduledRunnable;
import com.dorvevia.studio.map.server.business.scheduler.ICentreonSynchronizer;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.model.v2.statistics.SynchronizerMBean;

import java.util.Optional;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;

public class CentreonSynchronizer extends AScheduledRunnable implements ICentreonSynchronizer {

  @Autowired private RepositoryRegistery registry;
  @Autowired private ElementSynchronizer elementSynchronizer;
  @Autowired private SynchronizerMBean synchonizerMBean;

  /**
   * Volatile because initiateBy is called on the notifying thread while internalRun reads the
   * field on an executor thread.
   */
  private volatile Optional<Transaction> sourceTransaction = Optional.empty();

  @Override
  protected void internalRun() throws InterruptedException, RepositoryException {
    final Optional<Transaction> runTransaction = this.sourceTransaction;
    runTransaction.ifPresent(tr -> tr.startStep("CentreonSynchronizer"));
    long startOverallTime = System.currentTimeMillis();
    loadRepositoryFor(Resource.POLLER);
    loadRepositoryFor(Resource.HOST);
    loadRepositoryFor(Resource.HOST_GROUP);
    loadRepositoryFor(Resource.SERVICE);
    loadRepositoryFor(Resource.SERVICE_GROUP);
    // A missing entity for meta services skips only that type. A failure in any other load aborts
    // the run, which the base class reports as a crash, and the transaction step is then never
    // ended.
    try {
      loadRepositoryFor(Resource.META_SERVICE);
    } catch (EntityNotFoundException e) {
      logger.warn("Aborting MetaServices synchronization.", e);
    }
    loadRepositoryFor(Resource.BUSINESS_ACTIVITY);
    loadRepositoryFor(Resource.BUSINESS_ACTIVITY_GROUP);
    loadRepositoryFor(Resource.BOOLEAN_KPI);
    loadRepositoryFor(Resource.KPI);
    // Records repository loading time only; the element update below is timed separately in the
    // debug log.
    synchonizerMBean.recordCentreonSyncTime(System.currentTimeMillis() - startOverallTime);

    // A failed element update is logged, not rethrown, so the transaction step is still ended
    // afterwards.
    try {
      long startTime = System.currentTimeMillis();
      // Once repositories are loaded and up-to-date. Update all Studio elements.
      elementSynchronizer.update(registry.getElementRepository().getHashModel().values());
      logger.debug("Synchronized elements in {} ms", System.currentTimeMillis() - startTime);
    } catch (RepositoryException e) {
      logger.error("Error during element synchronization ", e);
    }
    runTransaction.ifPresent(
        tr -> {
          try {
            tr.endStep("CentreonSynchronizer");
            // The transaction is cleared only after endStep succeeds; if endStep throws
            // IllegalArgumentException, it stays set and the next run, scheduled or not, starts
            // its step on it again.
            synchronized (this) {
              if (sourceTransaction == runTransaction) {
                sourceTransaction = Optional.empty();
              }
            }
          } catch (IllegalArgumentException e) {
            // nothing to do
          }
        });
  }

  private void loadRepositoryFor(Resource resourceType) throws RepositoryException {
    long startTime = System.currentTimeMillis();
    registry.getRepository(resourceType).loadModels(true);
    logger.debug(
        resourceType + " Repository updated in {} ms", System.currentTimeMillis() - startTime);
  }

  @Override
  public synchronized void initiateBy(Transaction transaction) {
    this.sourceTransaction = Optional.of(transaction);
  }

  @Override
  protected String getMessage() {
    return "Resource synchronization";
  }
}
