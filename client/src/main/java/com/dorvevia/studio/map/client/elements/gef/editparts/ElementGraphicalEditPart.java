/*
 * Shows an element node as an ElementFigure with a connection edit policy, and supplies its
 * connections from the link relations of the model's source node. Source and target connections
 * share one filter, with the two id properties swapped. A link is kept when the id it stores for
 * this end equals the model's target id. The id it stores for the other end must also resolve,
 * through the repository's indexer, to a node whose relation already has an edit part in this
 * viewer.
 */
package com.dorvevia.studio.map.client.elements.gef.editparts;

import com.dorvevia.studio.client.gef.editparts.ANodeRelationGraphicalEditPart;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.decoration.IIndexer;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.gef.editpolicies.NodeConnectionEditPolicy;
import com.dorvevia.studio.map.client.elements.gef.figures.ElementFigure;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;

public abstract class  ElementGraphicalEditPart extends ANodeRelationGraphicalEditPart{
	/**
	 * Adapted once from the repository; when it is null, find returns false, so no connection is
	 * kept.
	 */
	private final IIndexer index;

	public ElementGraphicalEditPart(final INodeRelation relation){
		super(relation);
		index = relation.getRepository().adapt(IIndexer.class);
	}

	@Override
	protected final void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(NodeConnectionEditPolicy.class, new NodeConnectionEditPolicy());
	}

	@Override
	protected IFigure createFigure() {
		return new ElementFigure();
	}

	@Override
	protected List<INodeRelation> getModelSourceConnections() {
		return getModelConnections(getModel(), ElementPropertyDescriptors.LINK_SOURCE_ID, ElementPropertyDescriptors.LINK_TARGET_ID);
	}

	@Override
	protected List<INodeRelation> getModelTargetConnections() {
		return getModelConnections(getModel(), ElementPropertyDescriptors.LINK_TARGET_ID, ElementPropertyDescriptors.LINK_SOURCE_ID);
	}

	/**
	 * Requires an indexed node whose relation is registered in the viewer, so links to elements
	 * without an edit part there are dropped.
	 */
	private boolean find(final Long id){
		final INode node;
		if(index != null && (node = index.getNode(null, id)) != null){
			final INodeRelation relation = INodeUtils.findRelationForTarget(node.getRepository(), node.getType(), node.getId());
			if(getViewer().getEditPartRegistry().get(relation) != null){
				return true;
			}
		}
		return false;
	}

	/**
	 * Entries failing either check are removed through the iterator, and that same list is
	 * returned.
	 */
	private List<INodeRelation> getModelConnections(final INodeRelation relation, final PropertyDescriptor<Long> property, final PropertyDescriptor<Long> otherProperty){
		final List<INodeRelation> modelConnections = relation.getSource().getRelations(StudioTypes.RELATION_LINK);
		for(final Iterator<INodeRelation> it = modelConnections.iterator(); it.hasNext(); ){
			final INodeRelation modelConnection = it.next();
			if(!relation.getTarget().getId().equals(modelConnection.getTarget().getProperty(property))
				|| !find(modelConnection.getTarget().getProperty(otherProperty))){
				it.remove();
			}
		}

		return modelConnections;
	}

}
