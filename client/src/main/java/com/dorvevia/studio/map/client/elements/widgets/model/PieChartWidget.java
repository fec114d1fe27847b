/*
 * Models a pie chart widget whose defaults give a 40 by 60 minimum, a 400 by 200 default size and
 * the pie chart type's small image.
 */
package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

public class PieChartWidget extends AResourceWidget {

  /**
   * Constructor.
   *
   * @param id
   * @param properties
   * @param repository
   */
  protected PieChartWidget(final Long id, final Collection<PropertyValue> properties,
                        final IRepository repository) {
    super(WidgetTypes.WIDGET_PIE_CHART, id, properties, repository);
  }

  @Override
  public Collection<PropertyValue> getDefaultPropertyValues() {
    final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
    // The minimum is far below the default, so the chart can be resized down to 40 by 60.
    defaultValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(40, 60)));
    defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_DIMENSION, Pos.create(400, 200)));
    defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_IMAGE,
        WidgetTypes.WIDGET_PIE_CHART.getSmallImage()));
    return defaultValues;
  }

}
