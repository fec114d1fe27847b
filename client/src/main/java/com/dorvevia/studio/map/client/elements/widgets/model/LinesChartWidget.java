/*
 * Models a line chart widget bound to a resource. Its defaults add a 300 by 150 minimum and a 400
 * by 200 default size, place the widget on the middle layer and use the line chart type's small
 * image. getLabel can name the widget after its parent resource and resource.
 */
package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.layer.LayersRegistry;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import java.util.Collection;

public final class LinesChartWidget extends AResourceWidget {

  /**
   * Constructor.
   *
   * @param id
   * @param properties
   * @param repository
   */
  protected LinesChartWidget(final Long id, final Collection<PropertyValue> properties,
                        final IRepository repository) {
    super(WidgetTypes.WIDGET_LINE_CHART, id, properties, repository);
  }

  @Override
  public Collection<PropertyValue> getDefaultPropertyValues() {
    final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
    defaultValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(300, 150)));
    defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_DIMENSION, Pos.create(400, 200)));
    // The layer is stored as the registry entry's string form rather than as the entry itself.
    defaultValues.add(new PropertyValue(PropertyDescriptors.LAYER, LayersRegistry.MIDDLE_LAYER.toString()));
    defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_IMAGE,
        WidgetTypes.WIDGET_LINE_CHART.getSmallImage()));
    return defaultValues;
  }
  
  /**
   * Falls back to the inherited label when USE_RESOURCE_NAME is false.
   */
  @Override
  public String getLabel() {
    if(getProperty(ElementPropertyDescriptors.USE_RESOURCE_NAME)) {
      // Unlike the gauge, this label always includes the parent name and appends no metric. For
      // example, parent "R1" and resource "cpu0" give "R1 - cpu0".
      return getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME) +
             " - " + getProperty(ResourcePropertyDescriptors.RESOURCE_NAME);
    }
    else return super.getLabel();
  }

}
