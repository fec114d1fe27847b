/*
 * Tracks import progress by listening for new relations on nodes of the imported tree, and marks
 * the transformer finished once enough targets have arrived. Each newly counted target is
 * subscribed to this same listener, so counting spreads down the tree as children are attached.
 * Targets whose SYNCHRONIZED flag is true are skipped. When the count reaches the total, the
 * transformer's finished flag is set, which wakes threads waiting on it, and the listener removes
 * itself from every node it recorded.
 */
package com.dorvevia.studio.map.client.importmap3.transformer;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWTException;

/**
 * Listeners that terminate import when all elements are imported
 *
 */
public class ElementCountListener implements INodeRelationListener {

  /**
   * Targets counted so far; it only ever increases.
   */
  private int currentElementCount;
  /**
   * Count at which the import is treated as finished.
   */
  private final int totalElementCount;
  private final Transformer transformer;

  private final BrokerEventManager eventManager;

  /**
   * Nodes to unsubscribe from when the count is reached; being a set, a node recorded twice is
   * stored once.
   */
  private final Set<INode> registeredNodes = new HashSet<INode>(1000);

  /**
   * The root starts in registeredNodes so the final cleanup reaches it; the constructor itself
   * does not register the listener on the root.
   */
  public ElementCountListener(INode root, Transformer transformer, int totalElementCount,
      BrokerEventManager eventManager) {
    super();
    this.transformer = transformer;
    this.totalElementCount = totalElementCount;
    // add root as registered node
    registeredNodes.add(root);
    this.eventManager = eventManager;
  }

  /**
   * Synchronized so concurrent calls cannot interleave the counter increment and the set updates.
   */
  @Override
  public synchronized void relationsAdded(INode node, Collection<INodeRelation> relations) {
    eventManager.sync(LogEvent.trace(ElementCountListener.class,
        "Relation added for node:" + node + "\nAnd relations: " + relations));
    for (final INodeRelation relation : relations) {
      INode target = relation.getTarget();
      // targets already synchronized are not counted
      Boolean synchronized_t =
          target.getProperty(ElementPropertyDescriptors.SYNCHRONIZED);
      // Already-synchronized targets are neither counted nor subscribed, so their own children are
      // not counted through this listener either.
      if (synchronized_t) {
        eventManager.sync(
            LogEvent.trace(ElementCountListener.class, "Target got SYNCHRONIZED property to true, skip it."));
        continue;
      } else {
        eventManager.sync(
            LogEvent.trace(ElementCountListener.class, "Target doesn't have SYNCHRONIZED property."));
      }

      // increase the number of elements having been imported
      currentElementCount++;

      eventManager.sync(LogEvent.trace(ElementCountListener.class, "currentElementCount: "+currentElementCount));


      // report the progress on the progress monitor
      try {
        eventManager.sync(LogEvent
            .trace(ElementCountListener.class, "Received " + currentElementCount + " / " + totalElementCount));
        // An SWTException from the monitor is logged and posted as an exception event, and
        // counting carries on.
        transformer.progressMonitor
            .subTask("Received " + currentElementCount + " / " + totalElementCount);
      } catch (SWTException e) {
        eventManager.sync(LogEvent
            .trace(ElementCountListener.class, "Error occured while setting progressMonitor subTask : " + e));
        eventManager.async(new ExceptionEvent(e));
      }

      eventManager.sync(LogEvent.trace(ElementCountListener.class, "Adding target to registeredNodes: "+ registeredNodes));
      // add this node to the registered nodes
      registeredNodes.add(target);

      // Subscribing the target makes relations later added to it count as well.
      target.registerRelationsListener(this);
    }

    // Checked once per batch with >=, so the finish still fires on overshoot, e.g. total 10
    // reached by an 11th target in the same batch; with a total of 0 the first call finishes even
    // when every target was skipped.
    boolean countIsReached = currentElementCount >= totalElementCount;
    if (countIsReached) {
      // setFinished(true) wakes waiters on the transformer, then the listener detaches from each
      // recorded node through a parallel stream.
      eventManager.sync(LogEvent.trace(ElementCountListener.class, "Count is reached! Terminating import."));
      // we've done, set true as finished.
      transformer.setFinished(true);

      // unregister all elements that had been registered by this listener.
      registeredNodes.parallelStream().forEach(registeredNode ->
          registeredNode.unregisterRelationsListener(this));
    }
    else {
      eventManager.sync(LogEvent.trace(ElementCountListener.class, "Count is not reached: " + currentElementCount+ " / "+totalElementCount));
    }
  }

  /**
   * Removals are ignored, so the count never goes down.
   */
  @Override
  public void relationsRemoved(INode node, Collection<INodeRelation> relations) {}

}
