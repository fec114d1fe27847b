/*
 * Models a link legend widget whose defaults are a 300 by 50 size, a 125 by 50 minimum and
 * LEFT_TO_RIGHT orientation.
 */
package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

public class LinkLegendWidget extends AResourceWidget {

  /**
   * Constructor.
   *
   * @param id
   * @param properties
   * @param repository
   */
  protected LinkLegendWidget(final Long id, final Collection<PropertyValue> properties,
                        final IRepository repository) {
    super(WidgetTypes.WIDGET_LINK_LEGEND, id, properties, repository);
  }

  @Override
  public Collection<PropertyValue> getDefaultPropertyValues() {
    final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
    defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_DIMENSION, Pos.create(300, 50)));
    defaultValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(125, 50)));
    // Unlike GaugeWidget, this class does not override getProperty, so the minimum stays 125 by 50
    // whatever the orientation.
    defaultValues.add(new PropertyValue(WidgetPropertyDescriptors.ORIENTATION, Orientation.LEFT_TO_RIGHT));
    return defaultValues;
  }

}
