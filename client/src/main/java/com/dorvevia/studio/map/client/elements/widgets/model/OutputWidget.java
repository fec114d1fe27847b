/*
 * Models an output widget whose defaults set a solid line, a 30 by 30 minimum and a 300 by 30
 * default size, and use the output type's small image.
 */
package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

/**
 * Output widget.
 *
 */
public final class OutputWidget extends AResourceWidget {

  /**
   * Constructor.
   *
   * @param id
   * @param properties
   * @param repository
   */
  protected OutputWidget(final Long id, final Collection<PropertyValue> properties,
                        final IRepository repository) {
    super(WidgetTypes.WIDGET_OUTPUT, id, properties, repository);
  }

  @Override
  public Collection<PropertyValue> getDefaultPropertyValues() {
    final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
    defaultValues.add(new PropertyValue(PropertyDescriptors.LINE, Line.SOLID));
    defaultValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(30, 30)));
    // The second value, 30, equals the minimum's second value, so a new output widget starts at
    // its smallest size along that axis. The first value, 300, can shrink down to 30.
    defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_DIMENSION, Pos.create(300, 30)));
    defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_IMAGE,
        WidgetTypes.WIDGET_OUTPUT.getSmallImage()));
    return defaultValues;
  }

}
