/*
 * One series of a graph as the monitoring API returns it: the data points (null where the API has
 * no value) and how to draw them, i.e. unit, curve type, colour, label, metric name and whether the
 * curve is drawn below the axis.
 */
package com.dorvevia.studio.map.server.business.service.model;

import java.util.List;

public class GraphMetric {
	private final List<Double> datas;
	private String unit;
	private String type;
	private String color;
	private String label;
	private String metricName;
	private boolean negative;

	public GraphMetric(List<Double> datas) {
		this.datas = datas;
	}

	public List<Double> getDatas() {
		return datas;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMetricName() {
		return metricName;
	}

	public void setMetricName(String metricName) {
		this.metricName = metricName;
	}

	public boolean isNegative() {
		return negative;
	}

	public void setNegative(boolean negative) {
		this.negative = negative;
	}
}
