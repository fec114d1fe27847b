/*
 * Single-instance factory for hierarchy relations between map elements. It picks the relation type
 * from the target node and then copies some of the target's size and position values onto the new
 * relation.
 */
package com.dorvevia.studio.map.client.elements.model.relation;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.INodeRelationFactory;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public enum  ElementRelationFactory implements INodeRelationFactory {
	INSTANCE();

	private static final Collection<TypeDescriptor> SUPPORTED_TYPES = Arrays.asList(ElementTypes.RELATION_HIERARCHY,ElementTypes.RELATION_HIERARCHY_GRAPHIC);
	/**
	 * The four descriptors are copied from the target in create. Only the static block below adds
	 * to this list.
	 */
	private static Collection<PropertyDescriptor<?>> PROPERTIES_TO_REPORT = new ArrayList<>(4);

    static {
        PROPERTIES_TO_REPORT.add(PropertyDescriptors.DIMENSION);
        PROPERTIES_TO_REPORT.add(PropertyDescriptors.CURRENT_DIMENSION);
        PROPERTIES_TO_REPORT.add(PropertyDescriptors.MIN_DIMENSION);
        PROPERTIES_TO_REPORT.add(PropertyDescriptors.POSITION);

    }

    @Override
	public INodeRelation create(TypeDescriptor type, Long id,INode source, INode target, Collection<PropertyValue> properties) {
	    TypeDescriptor actualType = ElementTypes.RELATION_HIERARCHY;
	    // The type argument is not read. A target of type ELEMENT_SHAPE or ELEMENT_MEDIA_IMAGE
	    // yields RELATION_HIERARCHY_GRAPHIC, and any other target yields RELATION_HIERARCHY.
	    if( target.getType() == ElementTypes.ELEMENT_SHAPE ||  target.getType() == ElementTypes.ELEMENT_MEDIA_IMAGE){
	        actualType = ElementTypes.RELATION_HIERARCHY_GRAPHIC;
        }
		ElementRelation relation = new ElementRelation(actualType, id,source, target, properties);
		for( PropertyValue propertyValue : target.getPropertyValues()){
		    if( PROPERTIES_TO_REPORT.contains(propertyValue.getProperty())){
		        // A target value is copied only while the relation still holds the descriptor's
		        // defaulValue, so values passed in properties are kept. For example, a target
		        // POSITION is copied only if the relation's POSITION equals that default.
		        if( relation.getProperty(propertyValue.getProperty()).equals(propertyValue.getProperty().defaulValue)){
		            relation.addPropertyValues( Arrays.asList(propertyValue));
                }
            }
        }

        return relation;
	}

	@Override
	public Collection<TypeDescriptor> getSupportedTypes() {
		return SUPPORTED_TYPES;
	}
}
