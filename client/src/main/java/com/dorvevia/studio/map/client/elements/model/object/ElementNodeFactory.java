/*
 * Creates map elements by type. The constructor binds each of the twelve element types to its
 * class's constructor. getSupportedTypes returns the same twelve types from
 * ElementTypes.getAllElements, so a new type must be added both here and in ALL_ELEMENTS.
 */
package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.node.NodeFactory;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.Collection;

/**
 * Defines the element specific node factory.
 * 
 * 
 */
public class ElementNodeFactory extends NodeFactory {
  /**
   * Constructor.
   */
  public ElementNodeFactory() {
    // Each reference matches the (id, properties, repository) constructor. The protected
    // constructors are reachable because the element classes share this package.
    registerType(ElementTypes.ELEMENT_URL, URLElement::new);
    registerType(ElementTypes.ELEMENT_LINK, LinkElement::new);
    registerType(ElementTypes.ELEMENT_HOST, HostElement::new);
    registerType(ElementTypes.ELEMENT_SHAPE, ShapeElement::new);
    registerType(ElementTypes.ELEMENT_GROUP, GroupElement::new);
    registerType(ElementTypes.ELEMENT_POLLER, PollerElement::new);
    registerType(ElementTypes.ELEMENT_SERVICE, ServiceElement::new);
    registerType(ElementTypes.ELEMENT_CONTAINER, ContainerElement::new);
    registerType(ElementTypes.ELEMENT_HOST_GROUP, HostGroupElement::new);
    registerType(ElementTypes.ELEMENT_MEDIA_IMAGE, MediaImageElement::new);
    registerType(ElementTypes.ELEMENT_SERVICE_META, MetaServiceElement::new);
    registerType(ElementTypes.ELEMENT_SERVICE_GROUP, ServiceGroupElement::new);
  }

  /**
   * The returned set is read-only. It leaves out relation types such as RELATION_HIERARCHY, since
   * no class is registered for them.
   */
  public Collection<TypeDescriptor> getSupportedTypes() {
    return ElementTypes.getAllElements();
  }
}
