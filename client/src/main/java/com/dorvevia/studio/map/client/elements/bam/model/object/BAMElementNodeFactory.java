/*
 * Builds BAM element nodes from a type, an id and a set of property values. The constructor maps
 * each element type to a constructor. create handles three cases: it resolves the generic KPI type
 * to a concrete one by reading the KPI source-type property, builds business activity elements
 * directly, and sends every other type to the inherited registry after tagging its properties with
 * the KPI resource type.
 */
package com.dorvevia.studio.map.client.elements.bam.model.object;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactory;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;

import java.util.Collection;

public class BAMElementNodeFactory extends NodeFactory {

    public BAMElementNodeFactory() {

        // The business activity type is registered here too, although create builds it directly
        // without going through the registry.
        registerType(BAMElementTypes.ELEMENT_BA, BAElement::new);

        registerType(BAMElementTypes.ELEMENT_KPI_BA, KPIBAElement::new);
        registerType(BAMElementTypes.ELEMENT_KPI_META, KPIMetaElement::new);
        registerType(BAMElementTypes.ELEMENT_KPI_BOOLEAN, KPIBooleanElement::new);
        registerType(BAMElementTypes.ELEMENT_KPI_SERVICE, KPIServiceElement::new);
        registerType(BAMElementTypes.ELEMENT_KPI, KPIBAElement::new);

    }

    /**
     * @param type
     *            an {@link TypeDescriptor}
     * @param id
     *            a {@link Long}
     * @param properties
     *            a {@link Collection} of {@link PropertyValue}
     * @param repository
     *            an {@link IRepository}
     * @return the {@link INode} matching the {@link TypeDescriptor}
     * @see com.dorvevia.studio.client.model.node.NodeFactory#create(com.dorvevia.studio.client.model.object.TypeDescriptor,
     *      java.lang.Long, java.util.Collection,
     *      com.dorvevia.studio.client.model.repository.IRepository)
     */
    @Override
    public INode create(TypeDescriptor type, Long id, Collection<PropertyValue> properties,
            IRepository repository) {
        if (type == null) {
            return null;
        }
        // For the generic KPI type, the first property whose descriptor is KPI_SOURCE_TYPE
        // (matched by identity) picks the concrete type, and create then calls itself with that
        // type. Example: a source type equal to the service resource id gives ELEMENT_KPI_SERVICE,
        // which then takes the registry path below. If there is no such property, or the subtype
        // is unknown, actualType stays null and the recursive call returns null. The property
        // value must be an Integer, or the cast fails.
        if (type.equals(BAMElementTypes.ELEMENT_KPI)) {
            TypeDescriptor actualType = null;
            for (PropertyValue prop : properties) {
                if (prop.getProperty() == BAMResourcePropertyDescriptors.KPI_SOURCE_TYPE) {
                    actualType = BAMElementTypes.getElementKPITypeFromKPISubType((Integer) prop
                            .getValue());
                    break;
                }
            }
            return create(actualType, id, properties, repository);

        }
        if (type.equals(BAMElementTypes.ELEMENT_BA)) {
            return new BAElement(id, properties, repository);
        }

        // The KPI resource type is added to the caller's collection, so that collection must be
        // modifiable. The add happens even when the type is not registered and null is returned.
        properties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_TYPE,
                BAMResourceTypes.RESOURCE_KPI));
        return getConstructors().containsKey(type) ? super.create(type, id, properties, repository)
                : null;
    }
}
