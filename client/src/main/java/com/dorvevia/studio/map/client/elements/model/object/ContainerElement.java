package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AElement;

import java.util.Collection;

/**
 * This class represents a container element. This container has an optional background image.
 * 
 * 
 */
public class ContainerElement extends AElement {

  /**
   * Constructor.
   * 
   * @param id
   *            the container ID. Cannot be <code>null</code>.
   * @param props
   *            the collection of properties. Cannot be <code>null</code>.
   * @param repository
   *            the repository that manage the container. Cannot be <code>null</code>.
   */
  public ContainerElement(final Long id, final Collection<PropertyValue> props,
      final IRepository repository) {
    super(ElementTypes.ELEMENT_CONTAINER, id, props, repository);
  }

  /**
   * Gets the default values of properties of this container.
   * 
   * @return a collection of property values. Cannot be <code>null</code>.
   */
  @Override
  public Collection<PropertyValue> getDefaultPropertyValues() {
    final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
    defaultValues.add(new PropertyValue(PropertyDescriptors.IMAGE_SMALL,
        ElementTypes.ELEMENT_CONTAINER.getSmallImage()));
    defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_IMAGE,
        ElementTypes.ELEMENT_CONTAINER.getLargeImage()));
    defaultValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(84.0, 84.0)));
    return defaultValues;
  }
}
