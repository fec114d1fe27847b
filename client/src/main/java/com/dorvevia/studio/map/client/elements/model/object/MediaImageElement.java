package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.layer.LayersRegistry;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AElement;

import java.util.Collection;

public final class MediaImageElement extends AElement {
  /**
   * Adds empty resource ID and resource type values to the given properties.
   */
  private static Collection<PropertyValue> resourceIdToMediaId(Collection<PropertyValue> props) {
    props.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_ID, null));
    props.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_TYPE, null));
    return props;
  }

  /**
   * Constructor.
   * 
   * @param id
   *            the media image ID. Cannot be <code>null</code>.
   * @param properties
   *            the collection of properties. Cannot be <code>null</code>.
   * @param repository
   *            the repository that manage the map of this media image. Cannot be <code>null</code>.
   */
  protected MediaImageElement(final Long id, final Collection<PropertyValue> properties,
      final IRepository repository) {
    super(ElementTypes.ELEMENT_MEDIA_IMAGE, id, resourceIdToMediaId(properties), repository);
  }

  @Override
  public Collection<PropertyValue> getDefaultPropertyValues() {
    Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
    defaultValues.add(new PropertyValue(PropertyDescriptors.LAYER, LayersRegistry.BACKGROUND_LAYER
        .toString()));
    defaultValues.add(new PropertyValue(PropertyDescriptors.DISPLAY_LABEL, Boolean.FALSE));
    return defaultValues;
  }
}
