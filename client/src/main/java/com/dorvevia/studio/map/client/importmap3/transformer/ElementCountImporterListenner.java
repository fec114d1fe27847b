package com.dorvevia.studio.map.client.importmap3.transformer;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeListener;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWTException;

/** 
 * This class count the number of element received compare to the number of element added to the new gate
 * if the total is reached, it set the finished flag
 *
 */
public class ElementCountImporterListenner implements INodeListener {

	private int current;
	private final int total;
	private final Transformer transformer;
	private final BrokerEventManager eventManager;
	private final Set<INode> registeredNodes = new HashSet<>(1000);

	public ElementCountImporterListenner(INode root, Transformer transformer, int total, BrokerEventManager eventManager) {
		this.transformer = transformer;
		this.total = total;
		registeredNodes.add(root);
		this.eventManager = eventManager;
	}
	/**
	 * when a new elements is received, we increment count, if total is reached, we set flag, and unregister ourself
	 * if not, we register to the new element.
	 */
	@Override
	public synchronized void relationsAdded(INode node, Collection<INodeRelation> relations) {
		for (INodeRelation relation : relations) {
			 if (!(boolean) relation.getTarget().getProperty(ElementPropertyDescriptors.SYNCHRONIZED)) {
				 current++;
				 try {
					 transformer.progressMonitor.subTask("Received "+current+" / "+total);
				 } catch (SWTException e) {
					 eventManager.async(new ExceptionEvent(e));
				 }
				 registeredNodes.add(relation.getTarget());
				 relation.getTarget().registerRelationsListener(this);
			 }
		}
		if (current >= total) {
			transformer.setFinished(true);
			registeredNodes.parallelStream().forEach(n-> n.unregisterRelationsListener(this));
		}
	}

	@Override
	public void relationsRemoved(INode node, Collection<INodeRelation> relations) {
		// do nothing
	}

}
