/*
 * A creation factory that builds nodes of one fixed type with fixed property values in a
 * repository. Each new object gets the next number from SequenceUtils. The object type it reports
 * is the relation type; the node type is exposed separately through getNodeType.
 */
package com.dorvevia.studio.client.gef.palette;

import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.SequenceUtils;

import java.util.Collection;

import org.eclipse.gef.requests.CreationFactory;

public class CustomCreationFactory implements CreationFactory {

	protected final IRepository repository;
	private final Collection<PropertyValue> properties;
	private final TypeDescriptor nodeType;
	private final TypeDescriptor relationType;
	private final CreationTool creationTool;

	public CustomCreationFactory(CreationTool creationTool, IRepository repository, TypeDescriptor nodeType, TypeDescriptor relationType, Collection<PropertyValue> properties) {
		this.creationTool = creationTool;
		this.relationType = relationType;
		this.repository = repository;
		this.properties = properties;
		this.nodeType = nodeType;
	}

	public String getCreationToolLabel() {
		return creationTool.label;
	}

	@Override
	public Object getNewObject() {
		// Each call draws a new sequence value but passes the same properties collection and
		// repository.
		return NodeFactories.INSTANCE.create(nodeType, SequenceUtils.next(), properties, repository);
	}

	public final TypeDescriptor getNodeType() {
		return nodeType;
	}

	@Override
	public final TypeDescriptor getObjectType() {
		// Reports the relation type rather than nodeType, so callers that ask for the object type
		// see the relation.
		return relationType;
	}

}
