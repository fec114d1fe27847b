/*
 * Holds the widgets bundle's localized text as public static fields, which Eclipse NLS fills from
 * a properties bundle when the class initializes. Orientation labels, wizard titles and
 * explanations all read these fields. Each field name must match a key in that bundle to receive
 * its text.
 */
package com.dorvevia.studio.map.client.elements.widgets.messages;

import com.dorvevia.studio.map.client.elements.messages.ElementMessages;

import org.eclipse.osgi.util.NLS;

/**
 * All messages needed by the widgets bundle.
 *
 */
public class WidgetMessages extends ElementMessages {

  public static String widgetOutput;
  public static String widgetLines;
  public static String widgetGauge;
  public static String widgetPie;
  public static String widgetLinkLegend;
  public static String widgetTitle;

  // ORIENTATION
  public static String orientation;
  public static String bottomToTop;
  public static String topToBottom;
  public static String leftToRight;
  public static String rightToLeft;

  public static String resourcePageLabel;
  public static String pieWizardPageTitle;
  public static String chartWizardPageTitle;
  public static String gaugeWizardPageTitle;
  public static String outputWizardPageTitle;
  public static String lineMetricWizardPageTitle;
  public static String lineMetricWizardPageLabel;
  public static String colorSelector;
  public static String howItWorks;
  public static String useShortcuts;
  public static String outputExplanation;
  public static String outputShortcutsExplanation;
  public static String actualValue;

  public static String outputConfiguration;
  public static String selectAMetric;
  public static String outputWidgetWizardDescription;
  
  public static String convertToGraph;

  static {
    // The bundle name is this package's name plus ".messages", so the properties file sits beside
    // this class. This runs before any field is read, because reading a field triggers class
    // initialization.
    NLS.initializeMessages(WidgetMessages.class.getPackage().getName() + ".messages", WidgetMessages.class);
  }

}
