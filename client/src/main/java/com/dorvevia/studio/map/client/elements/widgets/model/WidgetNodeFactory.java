/*
 * Builds widget nodes by registering one constructor reference per widget type, so the NodeFactory
 * base can create the matching model class for each type.
 */
package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.client.model.node.NodeFactory;

/**
 * Node factory for widgets of maps.
 *
 */
public class WidgetNodeFactory extends NodeFactory {

  /**
   * Constructor.
   */
  public WidgetNodeFactory() {
    // The constructors are protected, and this factory can reference them because it is in the
    // same package. Each takes the id, the property values and the repository.
    registerType(WidgetTypes.WIDGET_GAUGE, GaugeWidget::new);
    registerType(WidgetTypes.WIDGET_LINE_CHART, LinesChartWidget::new);
    registerType(WidgetTypes.WIDGET_OUTPUT, OutputWidget::new);
    registerType(WidgetTypes.WIDGET_PIE_CHART, PieChartWidget::new);
    registerType(WidgetTypes.WIDGET_LINK_LEGEND, LinkLegendWidget::new);
  }

}
