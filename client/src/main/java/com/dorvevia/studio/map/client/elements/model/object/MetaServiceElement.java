package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;

import java.util.Collection;

/**
 * 
 * This object represents a resource of the meta service.
 * 
 */
public final class MetaServiceElement extends AResourceElement {
  /**
   * Constructor.
   * 
   * @param id
   *            the meta service ID. Cannot be <code>null</code>.
   * @param props
   *            the collection of properties. Cannot be <code>null</code>.
   * @param repository
   *            the repository that manage the map of this meta service. Cannot be <code>null</code>.
   */
  protected MetaServiceElement(final Long id, final Collection<PropertyValue> props, final IRepository repository) {
    super(ElementTypes.ELEMENT_SERVICE_META, id, props, repository);
  }

  @Override
  public Collection<PropertyValue> getDefaultPropertyValues() {
    final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
    defaultValues.add(new PropertyValue(PropertyDescriptors.SHAPE, "ellipse"));
    return defaultValues;
  }
}
