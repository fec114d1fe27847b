/*
 * Declares the chart display settings as property descriptors, each with a key, a label from
 * StatusMessages, a value type and a default. Two plain constants set bounds for the number of
 * points.
 */
package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.map.client.status.message.StatusMessages;

public class GraphPropertyDescriptors extends PropertyDescriptors {

	/** Min chart number of points. */
	public static final Integer CHART_MIN_NB_POINTS = Integer.valueOf(10);

	/** Max chart number of points. */
	public static final Integer CHART_MAX_NB_POINTS = Integer.valueOf(1000);


	/**
	 * Legend is shown by default.
	 */
	public static final PropertyDescriptor<Boolean> CHART_DISPLAY_LEGEND = new PropertyDescriptor<>("displayLegend", StatusMessages.pieLegend, Boolean.class, Boolean.TRUE, false); //$NON-NLS-1$

	/**
	 * Default period is 72.
	 */
	public static final PropertyDescriptor<Integer> LINE_CHART_PERIOD = new PropertyDescriptor<>("chartPeriod", StatusMessages.chartPeriod, Integer.class, Integer.valueOf(72), //$NON-NLS-1$
			false);

	/**
	 * Default of 200 points lies between CHART_MIN_NB_POINTS and CHART_MAX_NB_POINTS, but this
	 * descriptor does not enforce those bounds.
	 */
	public static final PropertyDescriptor<Integer> LINE_CHART_NB_POINTS = new PropertyDescriptor<>("chartNbPoints", StatusMessages.chartNbPoints, Integer.class, //$NON-NLS-1$
			Integer.valueOf(200),
			false);

	/**
	 * Grid, filled lines, stacking and threshold display all default to off.
	 */
	public static final PropertyDescriptor<Boolean> CHART_SHOW_GRID = new PropertyDescriptor<>("chartShowGrid", StatusMessages.chartShowGrid, Boolean.class, Boolean.FALSE, //$NON-NLS-1$
			false);

	public static final PropertyDescriptor<Boolean> CHART_FILL_LINES = new PropertyDescriptor<>("chartFillLines", StatusMessages.chartFillLines, Boolean.class, Boolean.FALSE,
			false);

	public static final PropertyDescriptor<Boolean> CHART_STACK = new PropertyDescriptor<>("chartStack", StatusMessages.chartStack, Boolean.class,
			Boolean.FALSE, false);

	/**
	 * Default marker style is the string "Crosshair", paired with a default marker size of 0.
	 */
	public static final PropertyDescriptor<String> CHART_MARKER_STYLE = new PropertyDescriptor<>("chartMarkerStyle", StatusMessages.chartMarkerStyle, String.class, "Crosshair", //$NON-NLS-1$
			false);

	public static final PropertyDescriptor<Integer> CHART_MARKER_SIZE = new PropertyDescriptor<>("chartMarkerSize", StatusMessages.chartMarkerSize, Integer.class, Integer.valueOf(0), //$NON-NLS-1$
			false);

	public static final PropertyDescriptor<Boolean> CHART_DISPLAY_THRESHOLD = new PropertyDescriptor<>("chartDisplayThreshold", StatusMessages.chartDisplayThreshold, Boolean.class, //$NON-NLS-1$
			Boolean.FALSE,
			false);

	/**
	 * Default explosion is 0.
	 */
	public static final PropertyDescriptor<Integer> PIE_CHART_EXPLOSION = new PropertyDescriptor<>("pieChartExplosion", StatusMessages.explosion, Integer.class, Integer.valueOf(0), //$NON-NLS-1$
			false);

	/**
	 * Default inner radius is 80.
	 */
	public static final PropertyDescriptor<Integer> PIE_CHART_INNER_RADIUS = new PropertyDescriptor<>("pieChartInnerRadius", StatusMessages.innerRadius, Integer.class, Integer.valueOf(80), //$NON-NLS-1$
			false);

	/**
	 * Slice labels are shown by default.
	 */
	public static final PropertyDescriptor<Boolean> PIE_CHART_DISPLAY_LABEL = new PropertyDescriptor<>("pieChartDisplayLabel", StatusMessages.pieLabel, Boolean.class, Boolean.TRUE, //$NON-NLS-1$
			false);

	/**
	 * Unlike the other descriptors, the default date format is the StatusMessages.chartDateFormat
	 * value, not a literal.
	 */
	public static final PropertyDescriptor<String> CHART_DATE_FORMAT = new PropertyDescriptor<>("chartDateFormat", StatusMessages.chartDateFormatLabel, String.class, //$NON-NLS-1$
			StatusMessages.chartDateFormat, false);
}
