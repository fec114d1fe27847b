/*
 * Turns model change events into drill-down candidates and hands them to one background worker
 * through a bounded, fair queue. For each event, the source is resolved to an element, and the
 * event type selects both the recomputation kind and the InheritanceEngineMBean counter to
 * increment. The candidate is then offered without blocking, so when the queue is full the work is
 * dropped and an error is logged. The transactional overload carries the transaction along with
 * the candidate; the plain overload stores null in its place, which sends the worker down its
 * non-transactional path. The worker starts after construction and is interrupted on destruction.
 */
package com.dorvevia.studio.map.server.business.context.drilldown;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.drilldown.mbean.InheritanceEngineMBean;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.context.model.ModelContext;
import com.dorvevia.studio.map.server.factory.SimpleThreadFactory;
import com.dorvevia.studio.map.server.model.observer.EventListener;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 *
 * <pre>
 * This listener is compatible with {@link ModelContext} and it's {@link com.dorvevia.studio.map.server.business.context.model.ElementWithContext}
 *
 * Based on the {@link Event} received
 * an {@link DrillDownCandidate} is created.
 *
 * This candidate will be put into a buffer
 *
 * {@link DrillDownWorker}
 * This buffer is shared with a worker thread which picks up each {@link DrillDownCandidate}
 * and triggers the {@link InheritanceEngine}
 * </pre>
 *
 */
public class DrillDownListener extends AComponent implements EventListener {

  /**
   * Queue containing all the drill down candidate to recompute
   */
  private final BlockingQueue<Pair<Transaction, DrillDownCandidate>> drilldownCandidatesQueue =
      new ArrayBlockingQueue<>(1000000, true);

  /**
   * Enables the drill down mechanism (enabled by default)
   */
  @Value("${drilldown.enable:true}")
  private boolean enabled;

  /**
   * Handed to the worker in internalPostConstruct, so it must already be injected by then.
   */
  @Autowired
  private InheritanceEngine engine;

  /**
   * Created in internalPostConstruct; internalPreDestroy relies on it being set.
   */
  private ExecutorService threadPool;

  /**
   * Returns a snapshot only, because the worker thread drains the queue concurrently.
   */
  public int getDrilldownCandidatesQueueSize() {
    return drilldownCandidatesQueue.size();
  }

  /**
   * Defines which event has to be tracked when a {@link DrillDownCandidate} has to be created and
   * recomputed
   * <p>
   * <pre>
   * Type of event this listener listen
   * - UPDATE_STATUS_RESOURCE
   * - ADD_PARENT
   * - REMOVE_CHILD
   * - OPEN_GATE
   *
   * </pre>
   */
  @Override
  public void onChange(Event event, Transaction transaction) {
    // When disabled, nothing is queued and no counter moves.
    if (!enabled) {
      return;
    }

    // A null element means the source was neither kind of element holder, or a context had no
    // target; the event is ignored.
    ElementWithContext element = getElementFromEvent(event);
    if (element == null) {
      return;
    }
    DrillDownCandidate candidate = null;
    // A status update and a new parent both use CUTBACK: the own status map is refreshed and the
    // parents recomputed, without revisiting children. Unlisted event types return before any
    // counter is touched.
    switch (event.getType()) {
      case UPDATE_STATUS_RESOURCE:
        candidate = new DrillDownCandidate(element, DrillDownCandidate.DrillDrownType.CUTBACK);
        InheritanceEngineMBean.cutBackComputation.incrementAndGet();
        break;
      case ADD_PARENT:
        candidate = new DrillDownCandidate(element, DrillDownCandidate.DrillDrownType.CUTBACK);
        InheritanceEngineMBean.cutBackComputation.incrementAndGet();
        break;
      case REMOVE_CHILD:
        candidate = new DrillDownCandidate(element, DrillDownCandidate.DrillDrownType.MINIMAL);
        InheritanceEngineMBean.minimalComputation.incrementAndGet();
        break;
      case OPEN_GATE:
        candidate = new DrillDownCandidate(element, DrillDownCandidate.DrillDrownType.RECURSIVE);
        InheritanceEngineMBean.recursiveComputation.incrementAndGet();
        break;
      default:
        return;
    }

    // The counter above is already incremented, so it also counts candidates dropped here. offer
    // returns false once 1,000,000 pairs are pending, instead of blocking the caller.
    boolean offered = drilldownCandidatesQueue.offer(Pair.of(transaction, candidate));
    if (!offered) {
      logger.error("WARNING. QUEUE IS FULL. Overloaded server ! Dropped event : " + candidate.element);
    }
  }

  @Override
  public void onChange(Event event) {
    if (!enabled) {
      return;
    }

    ElementWithContext element = getElementFromEvent(event);
    if (element == null) {
      return;
    }
    DrillDownCandidate candidate = null;
    switch (event.getType()) {
      case UPDATE_STATUS_RESOURCE:
        candidate = new DrillDownCandidate(element, DrillDownCandidate.DrillDrownType.CUTBACK);
        InheritanceEngineMBean.cutBackComputation.incrementAndGet();
        break;
      case ADD_PARENT:
        candidate = new DrillDownCandidate(element, DrillDownCandidate.DrillDrownType.CUTBACK);
        InheritanceEngineMBean.cutBackComputation.incrementAndGet();
        break;
      case REMOVE_CHILD:
        candidate = new DrillDownCandidate(element, DrillDownCandidate.DrillDrownType.MINIMAL);
        InheritanceEngineMBean.minimalComputation.incrementAndGet();
        break;
      case OPEN_GATE:
        candidate = new DrillDownCandidate(element, DrillDownCandidate.DrillDrownType.RECURSIVE);
        InheritanceEngineMBean.recursiveComputation.incrementAndGet();
        break;
      default:
        return;
    }

    // The null left side makes the worker call computeCandidate without a transaction.
    boolean offered = drilldownCandidatesQueue.offer(Pair.of(null, candidate));
    if (!offered) {
      logger.error("WARNING. QUEUE IS FULL. Overloaded server ! Dropped event : " + candidate.element);
    }
  }

  /**
   * Creates the single worker and submits it to the thread pool
   */
  @Override
  protected void internalPostConstruct() {
    // A single thread means candidates are computed one at a time, in queue order, so the engine
    // is never called concurrently from this listener.
    threadPool = Executors.newSingleThreadExecutor(new SimpleThreadFactory("Drilldown"));
    threadPool.execute(new DrillDownWorker(drilldownCandidatesQueue, engine));
  }

  @PreDestroy
  protected void internalPreDestroy() {
    // Interrupts the worker, whose poll then throws InterruptedException and ends run; candidates
    // still queued are never computed.
    threadPool.shutdownNow();
  }

  /**
   * Depending on the source of an event
   * @param event
   * @return {@link ElementWithContext} referenced by the event
   */
  private static ElementWithContext getElementFromEvent(Event event) {
    if (event.getSource() instanceof ElementWithContext) {
      return ((ElementWithContext) event.getSource());
    }
    if (event.getSource() instanceof ModelContext) {
      // The target element context may be null, in which case onChange drops the event.
      return ((ModelContext) event.getSource()).getTargetElementContext();
    }
    return null;
  }
}
