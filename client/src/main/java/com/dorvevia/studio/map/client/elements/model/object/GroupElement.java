package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.layer.LayersRegistry;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AElement;

import java.util.Collection;

/**
 * This class represents a group.
 * 
 * 
 */
public class GroupElement extends AElement {

  /**
   * Constructor.
   * 
   * @param id
   *            the group ID. Cannot be <code>null</code>.
   * @param props
   *            the collection of properties. Cannot be <code>null</code>.
   * @param repository
   *            the repository that manage the group. Cannot be <code>null</code>.
   */
  protected GroupElement(final Long id, final Collection<PropertyValue> props,
      final IRepository repository) {
    super(ElementTypes.ELEMENT_GROUP, id, props, repository);
  }

  /**
   * Gets the list of default properties for this group.
   * 
   * @return a collection of property values. Cannot be <code>null</code>.
   */
  @Override
  public Collection<PropertyValue> getDefaultPropertyValues() {
    final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
    defaultValues.add(new PropertyValue(PropertyDescriptors.LINE, Line.SOLID));
    defaultValues.add(new PropertyValue(PropertyDescriptors.LAYER, LayersRegistry.BACKGROUND_LAYER
        .toString()));
    return defaultValues;
  }
}
