/*
 * Models a gauge widget bound to a resource metric. Its defaults add a 125 by 300 size and
 * BOTTOM_TO_TOP orientation. getProperty replaces any stored minimum size with one derived from
 * the current orientation. getLabel can build its text from the resource and metric names instead
 * of using the inherited label.
 */
package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import java.util.Collection;

public final class GaugeWidget extends AResourceWidget {

  /**
   * Constructor.
   *
   * @param id
   * @param properties
   * @param repository
   */
  protected GaugeWidget(final Long id, final Collection<PropertyValue> properties,
                        final IRepository repository) {
    super(WidgetTypes.WIDGET_GAUGE, id, properties, repository);
  }

  @Override
  public Collection<PropertyValue> getDefaultPropertyValues() {
    // Adds entries to the collection the parent returns, so the inherited defaults are kept and
    // extended.
    final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
    defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_DIMENSION, Pos.create(125, 300)));
    // Matches the vertical minimum that getProperty computes, which applies because the default
    // orientation BOTTOM_TO_TOP is vertical.
    defaultValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(125, 125)));
    defaultValues.add(new PropertyValue(WidgetPropertyDescriptors.ORIENTATION, Orientation.BOTTOM_TO_TOP));
    return defaultValues;
  }
  
  @Override
  public String getLabel() {
    // With the resource name enabled, the label reads "parent - resource - metric", or "resource -
    // metric" when the parent name is off. For example, parent "R1", resource "cpu0" and metric
    // "load" give "R1 - cpu0 - load".
    if(getProperty(ElementPropertyDescriptors.USE_RESOURCE_NAME)) {
      String label = getProperty(ElementPropertyDescriptors.DISPLAY_PARENT_RESOURCE_NAME) ?
          getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME) + " - " :
            "";
      label += getProperty(ResourcePropertyDescriptors.RESOURCE_NAME) + " - " +
               getProperty(ElementPropertyDescriptors.METRIC_SOURCE);
      return label;
    }
    else return super.getLabel();
  }

  @Override
  public <T> T getProperty(final PropertyDescriptor<T> descriptor) {
    // The descriptor is compared by identity, so only that exact constant takes this path.
    // Vertical orientations get a minimum of 125 by 125 and horizontal ones 150 by 50, whatever
    // MIN_DIMENSION value is stored; for example, LEFT_TO_RIGHT yields 150 by 50.
    if (descriptor == PropertyDescriptors.MIN_DIMENSION) {
      final Pos min = getProperty(WidgetPropertyDescriptors.ORIENTATION).isVertical() ? Pos.create(125, 125)
          : Pos.create(150, 50);
      // The cast relies on MIN_DIMENSION describing a Pos, the same type stored for it in the
      // defaults.
      return (T) min;
    }
    // Every other descriptor, including the ORIENTATION read above, goes to the inherited lookup,
    // so the orientation read does not recurse.
    return super.getProperty(descriptor);
  }
}
