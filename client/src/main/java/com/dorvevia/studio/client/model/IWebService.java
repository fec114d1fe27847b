package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A web service reading and writing nodes and their relations on the server.
 */
public interface IWebService {

	/**
	 * Creates the given relations, and their targets, under their source nodes.
	 *
	 * @param nodeToRelations the relations to create, by source node.
	 * @return the relations created, by source node.
	 */
	Map<INode, Collection<INodeRelation>> create(Map<INode, Collection<INodeRelation>> nodeToRelations);

	/**
	 * Gets the elements with the given ids.
	 *
	 * @param ids the ids.
	 * @return the relations to the elements.
	 */
	List<INodeRelation> getElementsByIds(List<Long> ids);

	/**
	 * Gets the elements of the given types.
	 *
	 * @param types the types.
	 * @return the relations to the elements.
	 */
	List<INodeRelation> getElementsByTypes(List<TypeDescriptor> types);

	/**
	 * Gets the relations with the given ids.
	 *
	 * @param ids the ids.
	 * @return the relations.
	 */
	List<INodeRelation> getRelationsByIds(List<Long> ids);

	/**
	 * Removes the given relations from their source nodes.
	 *
	 * @param nodeToRelations the relations to remove, by source node.
	 * @return <code>true</code> if they were removed.
	 */
	boolean remove(Map<INode, Collection<INodeRelation>> nodeToRelations);

	/**
	 * Sends the properties of the given nodes.
	 *
	 * @param nodes the nodes.
	 */
	void update(Collection<INode> nodes);

	/**
	 * Sends the properties of the given relations.
	 *
	 * @param relations the relations.
	 */
	void updateRelation(Collection<INodeRelation> relations);
}
