/*
 * Wires the widget types into the studio when the OSGi bundle starts. Loading the class builds a
 * string serializer and a formatter for Orientation. start() stores the bundle context in a static
 * field, then registers the open factory and the wizard factory, one graphical edit part class per
 * widget type, and the node-distribution action for the same five types. stop() only clears the
 * stored context. The five type constants used here are the ones WidgetNodeFactory registers, so a
 * new widget type needs an entry in each list.
 */
package com.dorvevia.studio.map.client.elements.widgets;

import com.dorvevia.studio.client.gef.EditPartFactories;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.ui.actions.layout.distribute.ADistributeNodesAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenFactories;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.map.client.elements.widgets.model.Orientation;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetTypes;
import com.dorvevia.studio.map.client.elements.widgets.ui.WidgetEditOpenFactory;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts.GaugeWidgetGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts.LinesChartWidgetGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts.LinkLegendGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts.OutputWidgetGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts.PieChartWidgetGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.widgets.ui.wizards.WidgetWizardFactory;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The static initializer runs once, when the class is first loaded, which is no later than the
 * framework creating the instance it calls start() on. Both objects built there are dropped at
 * once, so any effect they have must come from their constructors.
 */
public final class Activator implements BundleActivator {

  /**
   * Shared through the synchronized getter and setter; it holds null before start() and again
   * after stop().
   */
  private static BundleContext context;

  static {
    // Serializer for orientations
    new PropertySerializer<Orientation>(Orientation.class) {
      // Maps stored text back to an orientation by comparing it with each constant's id in text
      // form. For example, "3" gives TOP_TO_BOTTOM because that constant's id is 3L.
      @Override
      public Orientation toObject(final String input) {
        for (final Orientation orientation : Orientation.values()) {
          if (orientation.getId().toString().equals(input)) {
            return orientation;
          }
        }
        // Reached for any text that matches no id, including null because equals(null) is false,
        // so the caller gets null rather than an exception.
        return null;
      }

      // Writes the id rather than the label, so the stored text does not depend on the localized
      // label; BOTTOM_TO_TOP is written as "1".
      @Override
      public String toString(final Orientation input) {
        return input.getId().toString();
      }
    };

    // Formatter for orientations
    new PropertyFormatter<Orientation>(Orientation.class) {};
  }

  /**
   * Returns the context of the bundle.
   *
   * @return the context of the bundle
   */
  public static synchronized BundleContext getContext() {
    return Activator.context;
  }

  /**
   * Sets the context of the bundle.
   *
   * @param bundleContext the new context of the bundle
   */
  private static synchronized void setContext(final BundleContext bundleContext) {
    Activator.context = bundleContext;
  }

  @Override
  public void start(final BundleContext bundleContext) {
    // The context is stored first, so getContext() already answers by the time any registration
    // below runs.
    Activator.setContext(bundleContext);

    // Register the different open wizard and factories for our node factory
    OpenFactories.INSTANCE.register(WidgetEditOpenFactory.INSTANCE);

    // Wizards
    WizardFactories.INSTANCE.register(WidgetWizardFactory.INSTANCE);

    // Add graphical edit parts mapping
    EditPartFactories.INSTANCE
        .addGraphicalEditPartMapping(WidgetTypes.WIDGET_GAUGE, GaugeWidgetGraphicalEditPart.class);
    // Each call maps one widget type to the edit part class that draws nodes of that type in the
    // editor.
    EditPartFactories.INSTANCE
        .addGraphicalEditPartMapping(WidgetTypes.WIDGET_OUTPUT, OutputWidgetGraphicalEditPart.class);
    EditPartFactories.INSTANCE
        .addGraphicalEditPartMapping(WidgetTypes.WIDGET_PIE_CHART, PieChartWidgetGraphicalEditPart.class);
    EditPartFactories.INSTANCE
        .addGraphicalEditPartMapping(WidgetTypes.WIDGET_LINE_CHART, LinesChartWidgetGraphicalEditPart.class);
    EditPartFactories.INSTANCE
        .addGraphicalEditPartMapping(WidgetTypes.WIDGET_LINK_LEGEND, LinkLegendGraphicalEditPart.class);

    // Register actions
    ADistributeNodesAction.register(WidgetTypes.WIDGET_GAUGE);
    // Enables the distribute-nodes action for each widget type, using the same five types as the
    // edit part mappings above.
    ADistributeNodesAction.register(WidgetTypes.WIDGET_OUTPUT);
    ADistributeNodesAction.register(WidgetTypes.WIDGET_PIE_CHART);
    ADistributeNodesAction.register(WidgetTypes.WIDGET_LINE_CHART);
    ADistributeNodesAction.register(WidgetTypes.WIDGET_LINK_LEGEND);
  }

  @Override
  public void stop(final BundleContext bundleContext) {
    // Clears the static reference, so getContext() returns null once the bundle has stopped.
    Activator.setContext(null);
  }

}
