/*
 * Drains the shared candidate queue on one thread and runs the engine call matching each
 * candidate's type, until the thread is interrupted. Candidates queued with a transaction are
 * wrapped in a named transaction step; those without one use the plain engine calls. Elements with
 * no listeners are skipped. An element whose computation throws is logged and destroyed, and the
 * loop moves on to the next candidate.
 */
package com.dorvevia.studio.map.server.business.context.drilldown;

import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class pull a {@link DrillDownCandidate} from a concurrent Queue and triggers the
 * {@link InheritanceEngine}
 * <p>
 * <p>
 * <pre>
 * Runs in a separate thread from {@link DrillDownListener}
 *
 *
 * Each element, candidate of this queue will be recalculated.
 *
 * </pre>
 */
public class DrillDownWorker implements Runnable {

  private static final Logger logger = LoggerFactory.getLogger(DrillDownWorker.class);

  /**
   * Counts candidates handled, including failed ones, and is used only to number step names. Only
   * the worker thread touches it.
   */
  private Integer candidatesCount = 0;

  /**
   * Queue shared with the {@link DrillDownListener}, holding the candidates to recompute
   */
  private final BlockingQueue<Pair<Transaction, DrillDownCandidate>> drilldownCandidatesQueue;

  /**
   * recalculation engine.
   * It will contains a Rule for status computation on each element.
   */
  private final InheritanceEngine engine;

  /**
   * Constructor for this worker
   * <p>
   * Its living cycle runs until the thread is interrupted
   *
   * @param drilldownCandidatesQueue
   */
  public DrillDownWorker(BlockingQueue<Pair<Transaction, DrillDownCandidate>> drilldownCandidatesQueue,
                         InheritanceEngine engine) {
    this.drilldownCandidatesQueue = drilldownCandidatesQueue;
    this.engine = engine;
  }

  /**
   * Polls candidates and computes them until interrupted; an element whose computation fails is
   * destroyed
   */
  @Override
  public void run() {
    while (true) {
      try {
        // Waits at most 10 seconds. A timeout returns null and simply loops again, while an
        // interrupt during the wait ends run.
        Pair<Transaction, DrillDownCandidate> polled = this.drilldownCandidatesQueue.poll(10 * 1000L, TimeUnit.MILLISECONDS);
        if (polled == null) {
          continue;
        }

        DrillDownCandidate candidate = polled.getRight();
        Transaction transaction = polled.getLeft();
        // If we have an element
        if (candidate != null) {
          // And if we have to listen it
          if (candidate.element.getEventPropagator().getListenerCount() == 0) {
            // Skipped candidates are neither computed nor counted.
            continue;
          }
          try {
            // Compute it
            if (transaction != null) {
              computeCandidate(candidate, transaction);
            } else {
              computeCandidate(candidate);
            }
          } catch (Exception ignore) {
            // Any Exception, including one from the transaction steps, destroys the element, and
            // the loop keeps going. An Error is not caught and would end the worker thread.
            logger.error("Leaking element destroyed : {}", candidate.element, ignore);
            candidate.element.destroy();
          }
          // Increment our computed candidates
          candidatesCount++;

        }
      } catch (InterruptedException e) {
        // Interruption is the only way out of the loop.
        return;
      }
    }
  }

  /**
   * Computes a candidate based on it's Drilldown type
   *
   * @param candidate
   */
  private void computeCandidate(DrillDownCandidate candidate) {
    // Compute based on the kind of element
    switch (candidate.drillDownType) {
      case CUTBACK:
        // CUTBACK never recomputes this element's inherited status from its children; it refreshes
        // the own status map and then the parents.
        engine.updateParentCutBack(candidate.element,null);
        break;
      case MINIMAL:
        engine.updateElement(candidate.element,
            false,null);
        break;
      case RECURSIVE:
        engine.updateElement(candidate.element,
            true,null);
        break;
    }
  }

  /**
   * Computes a candidate based on it's Drilldown type
   *
   * @param candidate
   */
  private void computeCandidate(DrillDownCandidate candidate, Transaction transaction) {
    // Start a step
    String stepName = "DrillDown(" + candidate.element.getId() + ")#" + candidatesCount;
    transaction.startStep(stepName);

    try {
      // Compute based on the kind of element
      switch (candidate.drillDownType) {
        case CUTBACK:
          engine.updateParentCutBack(candidate.element,transaction);
          break;
        case MINIMAL:
          engine.updateElement(candidate.element,
              false,transaction);
          break;
        case RECURSIVE:
          engine.updateElement(candidate.element,
              true,transaction);
          break;
      }
    } finally {
      // End the step
      transaction.endStep(stepName);
    }
  }

}
