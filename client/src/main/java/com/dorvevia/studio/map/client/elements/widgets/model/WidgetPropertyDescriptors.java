/*
 * Declares the widget-specific property descriptors, grouped under the "Widgets" category, on top
 * of the element descriptors it extends.
 */
package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.client.model.ListOfMetricLine;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.widgets.messages.WidgetMessages;

public class WidgetPropertyDescriptors extends ElementPropertyDescriptors {
  private static final String WIDGETS = "Widgets";
  
  /**
   * Defaults to BOTTOM_TO_TOP, the orientation GaugeWidget also puts in its defaults. Activator
   * builds a serializer for Orientation that writes the numeric id.
   */
  public static final PropertyDescriptor<Orientation> ORIENTATION = new PropertyDescriptor<>("orientation",
      WidgetMessages.orientation,
      WIDGETS,
      Orientation.class,
      Orientation.BOTTOM_TO_TOP,
      false);
  
  /**
   * Stored under the key "hiddenLine" with a fixed English label rather than a WidgetMessages
   * entry, and starts as ListOfMetricLine.EMPTY.
   */
  public static final PropertyDescriptor<ListOfMetricLine> LINE_CHART_LINES = new PropertyDescriptor<>("hiddenLine",
      "hidden line",
      WIDGETS,
      ListOfMetricLine.class,
      ListOfMetricLine.EMPTY,
      false);
}
