/*
 * Relation between two map elements; it adds nothing to NodeRelation beyond its own type.
 */
package com.dorvevia.studio.map.client.elements.model.relation;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.NodeRelation;

import java.util.Collection;

public class ElementRelation extends NodeRelation {


    /**
     * Protected, so instances come from ElementRelationFactory in this package.
     */
    protected ElementRelation(TypeDescriptor type, Long id, INode source, INode target, Collection<PropertyValue> properties) {
        super(type, id, source, target, properties);
    }
}
