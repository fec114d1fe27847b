/*
 * Follows client-side relations made during a conversion until the server sends back their
 * replacements. The constructor registers this listener once on each distinct source node and
 * indexes the client relations by their target id. relationsAdded matches each incoming relation
 * through its target's PREVIOUS_ID property, then collects the decorated version of the matched
 * relation. Once every client relation has been matched, the listener unregisters itself from all
 * of those nodes. The collected list is what the undo handler later converts back.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.actionsets;

import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Associate previous relation (client-side) and returned relation (from server-side) dring conversion
 */
public class ClientCreatedRelations implements INodeRelationListener {

	private final RepositoryDecorator	repositoryDecorator;
	private final Map<Long, INodeRelation> clientsRelations; // client-created relations, keyed by the id of their target node
	private final Collection<INodeRelation> serversRelations;
	private final Collection<INode>	nodesWithListener; // source nodes this listener is registered on

	public ClientCreatedRelations(final RepositoryDecorator repositoryDecorator,
								  final Collection<INodeRelation> relations) {
		this.repositoryDecorator = repositoryDecorator;
		// Init
		nodesWithListener = new ArrayList<>(relations.size());
		serversRelations = new ArrayList<>(relations.size());
		clientsRelations = new HashMap<>(relations.size());
		for (final INodeRelation relation : relations) {
			final INode dataToGraphNode = relation.getSource();
			// The contains check keeps the listener registered only once on a source node shared
			// by several relations.
			if (!nodesWithListener.contains(dataToGraphNode)) {
				dataToGraphNode.registerRelationsListener(this);
				nodesWithListener.add(dataToGraphNode);
			}
			// The key is the id of the new client node, which ConvertNodeActionExecutor also
			// stores as that node's PREVIOUS_ID. For example, client node 42 is matched by a
			// server target whose PREVIOUS_ID is 42. Two relations with the same target id keep
			// only the last one.
			clientsRelations.put(relation.getTarget().getId(), relation);
		}
	}

	public Collection<INodeRelation> getServerRelations() {
		// Returns the live list, which grows as matches arrive and stays empty until the first
		// match.
		return serversRelations;
	}

	@Override
	public void relationsAdded(final INode node, final Collection<INodeRelation> relations) {
		for (final INodeRelation relationFromServer : relations) {
			final INode target = relationFromServer.getTarget();
			final Long previousId = target.getProperty(PropertyDescriptors.PREVIOUS_ID);
			// Targets without PREVIOUS_ID, or with an id not being tracked, are ignored.
			if (previousId != null) {
				final INodeRelation clientRelation = clientsRelations.get(previousId);
				if (clientRelation != null) {
					// Removing the entry makes each client relation match at most once and lets
					// the map drain to empty.
					clientsRelations.remove(previousId);
					// Looks up the server relation by its id across all types in the decorated
					// repository, so the collected relation is the decorated one.
					final INodeRelation decoratedRelation = INodeUtils.findRelation(repositoryDecorator, relationFromServer.getId(), new TypeDescriptor[0]);
					serversRelations.add(decoratedRelation);
				}
			}
		}
		// Checked after every notification, even ones with no match. With an empty input, no
		// listener was ever registered.
		if (clientsRelations.isEmpty()) {
			nodesWithListener.forEach(r -> r.unregisterRelationsListener(this));
		}
	}

	@Override
	public void relationsRemoved(final INode node, final Collection<INodeRelation> relations) {
		// Nothing
	}
}
