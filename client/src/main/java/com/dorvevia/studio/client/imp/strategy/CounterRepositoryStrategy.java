/*
 * Counts the nodes in an element container's tree and pushes that count, minus one, to registered
 * listeners. Registering a listener counts its root element right away. Later relation changes
 * recount each distinct scope of the changed targets. Listeners that have marked themselves
 * disposed are dropped on a later count.
 */
package com.dorvevia.studio.client.imp.strategy;

import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Repository strategy that counts the elements of a tree and notifies the
 * registered listeners
 * 
 * 
 */
public class CounterRepositoryStrategy extends ARepositoryStrategy implements
		ICounter {

	private final IRepository repository;
	private final Set<CounterListener> listeners;
	private final Collection<TypeDescriptor> typesToIgnore;

	public CounterRepositoryStrategy(IRepository repository,
			Collection<TypeDescriptor> typesToIgnore) {
		this.typesToIgnore = typesToIgnore;
		this.repository = repository;
		this.listeners = new HashSet<CounterListener>(1);
	}

	@Override
	public void registerListener(CounterListener listener) {
		this.listeners.add(listener);
		count(listener.getRootElement());
	}

	@Override
	public void relationsAdded(NodeDecorator decorator,
			Collection<INodeRelation> relations) {
		// A set means a scope shared by several relations is counted only once.
		Set<INode> scopesToUpdate = new HashSet<INode>(1);
		for (INodeRelation relation : relations) {
			if (this.typesToIgnore.contains(relation.getTarget().getType()))
				continue;
			scopesToUpdate.add(relation.getTarget().getProperty(
					PropertyDescriptors.SCOPE));
		}
		for (INode scope : scopesToUpdate) {
			count(scope);
		}
	}

	@Override
	public void relationsRemoved(NodeDecorator decorator,
			Collection<INodeRelation> relations) {
		// Removal is handled the same way, recounting the scopes of the affected targets.
		relationsAdded(decorator, relations);
	}

	private void count(INode scope) {
		// A null scope counts the whole repository. Otherwise the container is the one whose id
		// equals the scope's TARGET_ID; if none is found, nobody is notified.
		INode root = scope == null ? this.repository
				: INodeUtils.findNode(this.repository,
						ElementTypes.ELEMENT_CONTAINER,
						scope.getProperty(GatePropertyDescriptors.TARGET_ID),
						new PropertyValue[0]);
		if (root == null)
			return;
		// Ignored types are left out of the size, and one is subtracted, so a size of 4 is
		// reported as 3.
		Integer count = INodeUtils.getTreeSize(root.adapt(INode.class),
				typesToIgnore) - 1;
		for (Iterator<CounterListener> it = this.listeners.iterator(); it
				.hasNext();) {
			CounterListener listener = it.next();
			if (!listener.isDisposed()) {
				// Each listener checks the scope against its own root element and ignores counts
				// for other scopes.
				listener.notify(scope, count);
			} else {
				// Removing through the iterator avoids a ConcurrentModificationException while
				// looping.
				it.remove();
			}
		}
	}
}
