/*
 * Builds client nodes for metric, status and downtime types and reports those as its supported
 * types. A status with a SCOPE property is placed under its scope object's node: that node is
 * created and linked to the repository if absent, and the status child is added only if the parent
 * has none with the same type and id, so repeated calls reuse nodes.
 */
package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.node.NodeFactory;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class StatusNodeFactory extends NodeFactory {

	/**
	 * Returned as-is by getSupportedTypes, so all callers share this one set.
	 */
	private static final Set<TypeDescriptor> SUPPORTED_TYPES;
	static {
		SUPPORTED_TYPES = new HashSet<>(4);
		SUPPORTED_TYPES.add(StatusTypes.METRIC);
		SUPPORTED_TYPES.add(StatusTypes.STATUS);
		SUPPORTED_TYPES.add(StatusTypes.DOWNTIME);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode create(TypeDescriptor type, Long id, Collection<PropertyValue> properties, IRepository repository) {
		// Types are compared by reference, so only these exact descriptor instances match.
		if (type == StatusTypes.STATUS) {
			INode status = Status.getStatus(id);
			IObject scope = null;
			if (properties != null) {
				for (PropertyValue property : properties) {
					// Only the first SCOPE property counts; later ones are ignored.
					if (property.getProperty() == PropertyDescriptors.SCOPE) {
						scope = (IObject) property.getValue();
						break;
					}
				}
			}
			// With no properties or no SCOPE value, the unscoped status is returned and the
			// repository is left as it was.
			if (scope == null) {
				return status;
			}
			INode scopedStatusParent = INodeUtils.findNode(repository, scope.getType(), scope.getId());
			if (scopedStatusParent == null) {
				scopedStatusParent = NodeFactories.INSTANCE.create(scope.getType(), scope.getId(), null, repository);
				repository.addRelation(NodeRelationFactories.INSTANCE.create(repository, scopedStatusParent));
			}
			INode scopedStatus = INodeUtils.findNode(scopedStatusParent, status.getType(), status.getId());
			if (scopedStatus == null) {
				scopedStatus = new Status(status.getId(), properties, repository);
				scopedStatusParent.addRelation(NodeRelationFactories.INSTANCE.create(scopedStatusParent, scopedStatus));
				// The node is looked up again under the parent after linking, so the caller gets
				// the node as the parent holds it.
				scopedStatus = INodeUtils.findNode(scopedStatusParent, status.getType(), status.getId());
			}
			return scopedStatus;
		} else if (type == StatusTypes.METRIC) {
			return new Metric(properties);
		} else if (type == StatusTypes.DOWNTIME) {
			return new Downtime(id, properties);
		}
		// Any type other than the three handled ones yields null.
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.dorvevia.studio.client.model.node.INodeFactory#getSupportedTypes()
	 */
	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		return SUPPORTED_TYPES;
	}

}
