/*
 * Defines the widget node types, each with an id, a key, a localized label and two icons, and maps
 * each palette creation tool to its type. A static block also adds every widget type to the shared
 * element and monitored-element collections of ElementTypes. Those collections only include the
 * widget types once this class has been initialized. Callers read the tool-to-type map through
 * getAllWidgets, which returns a read-only view.
 */
package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.client.gef.palette.CreationTool;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.widgets.messages.WidgetMessages;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class WidgetTypes extends ElementTypes {

	private static final String OUTPUT_SMALL_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets/img/output-16.png";
	private static final String OUTPUT_LARGE_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets/img/output-32.png";
	private static final String GAUGE_SMALL_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets/img/perf-16.png";
	private static final String GAUGE_LARGE_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets/img/perf-32.png";
	private static final String GRAPHE_SMALL_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets/img/chart-16.png";
	private static final String GRAPHE_LARGE_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets/img/chart-32.png";
	private static final String PIE_CHART_SMALL_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets/img/pie-chart-16.png";
	private static final String PIE_CHART_LARGE_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets/img/pie-chart-32.png";
	private static final String LINK_LEGENT_SMALL_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/link-small.png";
	private static final String LINK_LEGEND_LARGE_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/link.png";

	protected static final TypeDescriptor WIDGETS = new TypeDescriptor(5000, "widget", "Widgets", null, null, false);

	public static final TypeDescriptor WIDGET_OUTPUT = new TypeDescriptor(WidgetTypes.WIDGETS.getId().intValue() + 10, "widget.output", WidgetMessages.widgetOutput, WidgetTypes.OUTPUT_SMALL_ICON, WidgetTypes.OUTPUT_LARGE_ICON, false);
	public static final TypeDescriptor WIDGET_GAUGE = new TypeDescriptor(WidgetTypes.WIDGETS.getId().intValue() + 20, "widget.gauge", WidgetMessages.widgetGauge, WidgetTypes.GAUGE_SMALL_ICON, WidgetTypes.GAUGE_LARGE_ICON, false);
	public static final TypeDescriptor WIDGET_LINE_CHART = new TypeDescriptor(WidgetTypes.WIDGETS.getId().intValue() + 30, "widget.lines", WidgetMessages.widgetLines, WidgetTypes.GRAPHE_SMALL_ICON, WidgetTypes.GRAPHE_LARGE_ICON, false);
	public static final TypeDescriptor WIDGET_PIE_CHART = new TypeDescriptor(WidgetTypes.WIDGETS.getId().intValue() + 40, "widget.pie", WidgetMessages.widgetPie, WidgetTypes.PIE_CHART_SMALL_ICON, WidgetTypes.PIE_CHART_LARGE_ICON, false);
	public static final TypeDescriptor WIDGET_LINK_LEGEND = new TypeDescriptor(WidgetTypes.WIDGETS.getId().intValue() + 41, "widget.link.legent", WidgetMessages.widgetLinkLegend, WidgetTypes.LINK_LEGENT_SMALL_ICON, WidgetTypes.LINK_LEGEND_LARGE_ICON, false);

	/**
	 * A TreeMap keeps its keys in CreationTool's natural ordering, not in the order of the puts
	 * below. Anything iterating the map, such as the widget palette, therefore lists widgets in
	 * key order. CreationTool keys must be comparable, or put throws a ClassCastException.
	 */
	protected static final Map<CreationTool, TypeDescriptor> ALL_WIDGETS = new TreeMap<>();

	static {
		WidgetTypes.ALL_WIDGETS.put(CreationTool.PIE_CHART, WidgetTypes.WIDGET_PIE_CHART);
		WidgetTypes.ALL_WIDGETS.put(CreationTool.LINE_CHART, WidgetTypes.WIDGET_LINE_CHART);
		WidgetTypes.ALL_WIDGETS.put(CreationTool.GAUGE, WidgetTypes.WIDGET_GAUGE);
		WidgetTypes.ALL_WIDGETS.put(CreationTool.OUTPUT, WidgetTypes.WIDGET_OUTPUT);
		WidgetTypes.ALL_WIDGETS.put(CreationTool.LINK_LEGEND, WidgetTypes.WIDGET_LINK_LEGEND);

		// The static block runs once per class load, so each widget type is added to each shared
		// collection a single time.
		ElementTypes.ALL_ELEMENTS.addAll(WidgetTypes.ALL_WIDGETS.values());
		ElementTypes.MONITORED_ELEMENTS.addAll(WidgetTypes.ALL_WIDGETS.values());
	}

	/**
	 * @return the creation tool map
	 */
	public static Map<CreationTool, TypeDescriptor> getAllWidgets() {
		// The view cannot be changed by callers, but it reads through to the protected map, so a
		// subclass that changes ALL_WIDGETS changes what callers see.
		return Collections.unmodifiableMap(WidgetTypes.ALL_WIDGETS);
	}
}
