package com.dorvevia.studio.client.model.node;

import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Assert;

public abstract class ANode extends AObject implements INode {

	// Relations.
	private Map<TypeDescriptor, List<INodeRelation>> relations;

	// Relations listeners.
	private Collection<INodeRelationListener> listeners;

	/**
	 * Object constructor. A label cannot be defined since it may be defined by the user later on, or
	 * inferred algorithmically from properties
	 */
	protected ANode(final TypeDescriptor type, final Long id, final Collection<PropertyValue> properties,
			final IRepository repository) {
		super(type, id, properties, repository);
	}

	@Override
	public INodeRelation addRelation(final INodeRelation relation) {
		if (relation != null) {
			final Collection<INodeRelation> addedRelations = addRelations(Arrays.asList(relation));
			if (!addedRelations.isEmpty()) {
				return addedRelations.iterator().next();
			}
		}
		return null;
	}

	@Override
	public Collection<INodeRelation> addRelations(final Collection<INodeRelation> nodeRelations) {
		// Checks args.
		if (nodeRelations == null || nodeRelations.isEmpty()) {
			return Collections.emptyList();
		}

		// Initializes.
		if (relations == null) {
			relations = CollectionsUtils.<TypeDescriptor, List<INodeRelation>> createMap(1, Collections.<INodeRelation> emptyList());
		}

		// For all given relations.
		final Collection<INodeRelation> addedRelations = new ArrayList<INodeRelation>(nodeRelations.size());
		for (final INodeRelation r : nodeRelations) {
			final INodeRelation relation = r.adapt(INodeRelation.class);
			Assert.isTrue(relation.getSource() == this, "source must be this"); //$NON-NLS-1$

			// Adds the relation.
			List<INodeRelation> typedRels = relations.get(relation.getType());
			if (typedRels == Collections.<INodeRelation> emptyList()) {
				typedRels = CollectionsUtils.<INodeRelation> createList(1);
				relations.put(relation.getType(), typedRels);
			} else if (typedRels.contains(relation)) {
				// Relation already exists: should never happen.
				continue;
			}
			typedRels.add(relation);
			addedRelations.add(relation);
		}
		sendAddedEvent(addedRelations);
		return addedRelations;
	}

	@Override
	public List<INodeRelation> getRelations(final TypeDescriptor... types) {
		if (relations == null) {
			return Collections.emptyList();
		}
		final List<INodeRelation> allRelations = new ArrayList<INodeRelation>(0);
		if (types != null && types.length > 0) {
			// Makes a set out of input array to discard duplicates.
			final Set<TypeDescriptor> uniqueTypes = new HashSet<TypeDescriptor>(Arrays.asList(types));
			for (TypeDescriptor type : uniqueTypes) {
				allRelations.addAll(relations.get(type));
			}
		} else {
			// No specific types, get all types.
			for (Collection<INodeRelation> typedRelations : relations.values()) {
				allRelations.addAll(typedRelations);
			}
		}
		return allRelations;
	}

	@Override
	public void registerRelationsListener(final INodeRelationListener nodeListener) {
		if (nodeListener == null) {
			return;
		}
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<INodeRelationListener>();
		}
		listeners.add(nodeListener);
	}

	@Override
	public void removeRelation(final INodeRelation relation) {
		// Checks args.
		if (relation != null) {
			removeRelations(new ArrayList<INodeRelation>(Arrays.asList(relation)));
		}
	}

	@Override
	public void removeRelations(final Collection<INodeRelation> rels) {
		// Checks args.
		if (rels == null) {
			return;
		}

		// No relations: this should never happen but its safe to returns.
		if (relations == null) {
			rels.clear();
			return;
		}

		final Iterator<INodeRelation> it = rels.iterator();
		while (it.hasNext()) {
			// Retrieves the relation and its associated links.
			final INodeRelation relation = it.next().adapt(INodeRelation.class);
			Assert.isTrue(relation.getSource() == this, "source must be this"); //$NON-NLS-1$
			final Collection<INodeRelation> typedRels = relations.get(relation.getType());

			if (rels.equals(typedRels)) {
				// Removes all relations of the link.
				relations.remove(relation.getType());
				break;
			} else {
				// Removes only given relation. This should actually never happen: a link cannot have only one
				// relation (the concept of link comes from the fact that there are generally many relations
				// associated) !
				if (!typedRels.remove(relation)) {
					// This relation has not been removed (i.e, is already not part of relations), remove it from
					// collection.
					it.remove();
				}
				if (typedRels.isEmpty()) {
					relations.remove(relation.getType());
				}
			}
		}

		sendRemovedEvent(rels);

		// Remove from selection: should occur in a job.
		if (getRepository() != null) {
			getRepository().removeFromSelection(rels);
		}
		if (relations != null && relations.isEmpty()) {
			relations = null;
		}
	}

	@Override
	public void unregisterRelationsListener(final INodeRelationListener nodeListener) {
		// Checks args.
		if (listeners == null || nodeListener == null) {
			return;
		}
		listeners.remove(nodeListener);
		if (listeners.isEmpty()) {
			listeners = null;
		}

	}

	/**
	 * Sends an 'added' event to registered listeners. This is a no-op if no registered listeners or if rels is
	 * empty.
	 * 
	 * @param rels
	 *            relations that have been added.
	 */
	private void sendAddedEvent(final Collection<INodeRelation> rels) {
		// No registered listeners: returns.
		if (listeners == null || rels.isEmpty()) {
			return;
		}

		// Notifies all registered listeners.
		for (final INodeRelationListener listener : listeners) {
			listener.relationsAdded(this, rels);
		}
	}

	/**
	 * Sends a 'removed' event to registered listeners. This is a no-op if no registered listeners or if rels is
	 * empty.
	 * 
	 * @param rels
	 *            relations that have been removed.
	 */
	private void sendRemovedEvent(final Collection<INodeRelation> rels) {
		// No registered listeners: returns.
		if (listeners == null || rels.isEmpty()) {
			return;
		}

		// Notifies all registered listeners.
		for (final INodeRelationListener listener : listeners) {
			listener.relationsRemoved(this, rels);
		}
	}

}
