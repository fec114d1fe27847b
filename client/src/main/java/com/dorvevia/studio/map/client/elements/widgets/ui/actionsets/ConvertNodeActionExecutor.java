/*
 * Replaces the target of each given relation that has a given type with a new node of another
 * type. The new node keeps the old resource id and resource type, and the new relation keeps the
 * old position. For every match, convertElements builds the new relation and detaches the old one.
 * It then creates a ClientCreatedRelations tracker and only afterwards adds the new relations to
 * their decorated sources. The tracker is returned so undo can find the server's replacements. The
 * same class does the forward conversion and, with the types swapped, its undo.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.actionsets;

import com.dorvevia.studio.client.model.decoration.relation.RelationDecorator;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.Assert;

public class ConvertNodeActionExecutor {

	private final TypeDescriptor typeToReplace;
	private final TypeDescriptor newType;

	protected final RepositoryDecorator repositoryDecorator;
	private final Collection<INodeRelation> relationsToRepalce;

	/**
	 * Every relation must be a RelationDecorator; otherwise Eclipse's Assert throws an
	 * AssertionFailedException before any conversion starts.
	 */
	public ConvertNodeActionExecutor(final TypeDescriptor typeToReplace,
									 final TypeDescriptor newType,
									 final Collection<INodeRelation> relationsToReplace,
									 final RepositoryDecorator repositoryDecorator) {
		this.typeToReplace = typeToReplace;
		this.newType = newType;
		this.repositoryDecorator = repositoryDecorator;
		relationsToRepalce = relationsToReplace;

		for (final INodeRelation relationToReplace : relationsToReplace) {
			Assert.isTrue(relationToReplace instanceof RelationDecorator);
		}
	}

	public ClientCreatedRelations convertElements() {
		final Collection<INodeRelation> createdRelations = new ArrayList<>(relationsToRepalce.size());
		for (final INodeRelation relation : relationsToRepalce) {

			// Relations whose target has any other type are skipped and left in place.
			if (typeToReplace.equals(relation.getTarget().getType())) {
				final INodeRelation newRelation = convertElement(relation);
				createdRelations.add(newRelation);
			}
		}

		// The tracker is created before the relations are added below, so its listeners are
		// already registered on the source nodes when the additions happen.
		final ClientCreatedRelations clientCreatedRelations = new ClientCreatedRelations(repositoryDecorator, createdRelations);

		// Add them to the data to graph node
		for (final INodeRelation createdRelation : createdRelations) {
			final INode source = createdRelation.getSource();
			// Resolves the source through the decorated repository by type and id, so the relation
			// is added to the decorated node.
			INode decoratedSource = INodeUtils.findNode(repositoryDecorator, source.getType(), source.getId(), new PropertyValue[0]);
			decoratedSource.addRelation(createdRelation);
		}

		return clientCreatedRelations;
	}

	/**
	 * Replace a resource with a node of the new type
	 *
	 * @param relation the relation to replace
	 */
	private INodeRelation convertElement(final INodeRelation relation) {

		// The new relation is built first because it reads the old target's resource properties,
		// the old relation's position and the old relation's source.
		final INodeRelation newRelation = createNewRelation(relation);

		// Remove the old relation
		relation.getSource().removeRelation(relation);

		return newRelation;
	}

	private INodeRelation createNewRelation(final INodeRelation relation) {
		final INode target = relation.getTarget();

		final Collection<PropertyValue> nodeProperties = new ArrayList<>();
		nodeProperties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_ID, target.getProperty(ElementPropertyDescriptors.RESOURCE_ID)));
		nodeProperties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_TYPE, target.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE)));
		// One sequence value is both the new node's id and its PREVIOUS_ID. ClientCreatedRelations
		// indexes the relation by that id and matches server targets against it.
		final Long newNodeId = SequenceUtils.next();
		nodeProperties.add(new PropertyValue(PropertyDescriptors.PREVIOUS_ID, newNodeId));

		// The new node is created in the old relation's repository with the replacement type.
		final INode newNode = NodeFactories.INSTANCE.create(newType, newNodeId, nodeProperties, relation.getRepository());

		final Collection<PropertyValue> relationProperties = new ArrayList<>();
		// Only the position is carried over; any other property of the old relation is dropped.
		relationProperties.add(new PropertyValue(PropertyDescriptors.POSITION, relation.getProperty(PropertyDescriptors.POSITION)));

		final Long newRelationId = SequenceUtils.next();
		// The new relation is always a hierarchy relation, whatever the old relation's type was.
		return NodeRelationFactories.INSTANCE.create(ElementTypes.RELATION_HIERARCHY, newRelationId, relation.getSource(), newNode, relationProperties);
	}
}
