package com.dorvevia.studio.map.client.status.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class MetricData is containing the data used to display a metric.
 */
public class MetricData {

	public static MetricData createLinearMetricData(String label, String unit, String color, boolean isNegative, Double value, int nbPoints) {
		List<Double> values = new ArrayList<Double>(nbPoints);
		for (int i = 0; i < nbPoints; i++) {
			values.add(i, value);
		}
		MetricData metricData = new MetricData(label, "", unit, color, isNegative);
		metricData.setValues(values);
		return metricData;
	}

	/** The values. */
	private final List<Double> values = new ArrayList<Double>();

	/** The unit. */
	private final String unit;

	/** The label. */
	private final String label;

	/** The type. */
	private final String type;

	/** The color. */
	private final String color;

	private Double criticalValue;

	private Double warningValue;

	private Double minValue;

	private Double maxValue;

	private boolean isThreshold;

	private final boolean negative;

	/**
	 * Instantiates a new <code>MetricData</code>.
	 *
	 * @param type
	 *            the type
	 * @param unit
	 *            the unit
	 * @param label
	 *            the label
	 */
	public MetricData(String label, String type, String unit, String color, boolean isNegative) {
		super();
		negative = isNegative;
		this.label = label;
		this.color = color;
		this.type = type;
		this.unit = unit;
	}

	/**
	 * @return the color.
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @return the criticalValue
	 */
	public Double getCriticalValue() {
		return criticalValue;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * @return the maxValue
	 */
	public Double getMaxValue() {
		return maxValue;
	}

	/**
	 * @return the minValue
	 */
	public Double getMinValue() {
		return minValue;
	}

	public String getType() {
		return type;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * Gets the values.
	 *
	 * @return the values
	 */
	public List<Double> getValues() {
		return values;
	}

	/**
	 * @return the warningValue
	 */
	public Double getWarningValue() {
		return warningValue;
	}

	/**
	 * @return the negative
	 */
	public boolean isNegative() {
		return negative;
	}

	/**
	 * @return the isThreshold
	 */
	public boolean isThreshold() {
		return isThreshold;
	}

	/**
	 * @param criticalValue
	 *            the criticalValue to set
	 */
	public void setCriticalValue(Double criticalValue) {
		this.criticalValue = criticalValue;
	}

	/**
	 * @param maxValue
	 *            the maxValue to set
	 */
	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * @param minValue
	 *            the minValue to set
	 */
	public void setMinValue(Double minValue) {
		this.minValue = minValue;
	}

	/**
	 * @param isThreshold
	 *            the isThreshold to set
	 */
	public void setThreshold(boolean isThreshold) {
		this.isThreshold = isThreshold;
	}

	/**
	 * Sets the datas.
	 *
	 * @param datas
	 *            the new datas
	 */
	public void setValues(List<Double> datas) {
		values.clear();
		values.addAll(datas);
	}

	/**
	 * @param warningValue
	 *            the warningValue to set
	 */
	public void setWarningValue(Double warningValue) {
		this.warningValue = warningValue;
	}

	@Override
	public String toString() {
		return unit + " " + values;
	}

}
