/*
 * Holds one parsed performance metric. It keeps the metric's name, unit, current value and min and
 * max bounds. It also keeps warning and critical ranges, each with a low edge, a high edge and a
 * flag for a range written with a leading '@'. Every bound defaults to the matching infinity, so
 * an unset edge sets no limit, and the setters store values as given. equals and hashCode compare
 * every field except currentValue, so two readings of the same metric with different values count
 * as equal.
 */
package com.dorvevia.studio.map.server.model.map.status.metric.impl;

import com.dorvevia.studio.map.server.model.map.status.metric.IMetric;

public class Metric implements IMetric {

	private String metricName;
	private String unitName;
	private double currentValue = Double.POSITIVE_INFINITY;
	/**
	 * Until they are set, lower edges are negative infinity and upper edges positive infinity, so
	 * an unset range spans every value.
	 */
	private double warn = Double.POSITIVE_INFINITY;
	private double warnLow = Double.NEGATIVE_INFINITY;
	private boolean warnThresholdMode = false;
	private double crit = Double.POSITIVE_INFINITY;
	private double critLow = Double.NEGATIVE_INFINITY;
	private boolean critThresholdMode = false;
	private double min = Double.NEGATIVE_INFINITY;
	private double max = Double.POSITIVE_INFINITY;

	public Metric(String name) {
		metricName = name;
	}

	/**
	 * Doubles are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ. The
	 * instanceof test also lets a subclass equal a Metric.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof Metric)) {
			return false;
		}
		final Metric other = (Metric) obj;
		if (Double.doubleToLongBits(crit) != Double.doubleToLongBits(other.crit)) {
			return false;
		}
		if (Double.doubleToLongBits(critLow) != Double.doubleToLongBits(other.critLow)) {
			return false;
		}

		if (Double.doubleToLongBits(warn) != Double.doubleToLongBits(other.warn)) {
			return false;
		}
		if (Double.doubleToLongBits(warnLow) != Double.doubleToLongBits(other.warnLow)) {
			return false;
		}
		if (Double.doubleToLongBits(max) != Double.doubleToLongBits(other.max)) {
			return false;
		}
		if (Double.doubleToLongBits(min) != Double.doubleToLongBits(other.min)) {
			return false;
		}
		// Names and units match when both are null or when they are equal strings.
		if (metricName == null) {
			if (other.metricName != null) {
				return false;
			}
		} else if (!metricName.equals(other.metricName)) {
			return false;
		}
		if (critThresholdMode != other.critThresholdMode) {
			return false;
		}
		if (warnThresholdMode != other.warnThresholdMode) {
			return false;
		}
		if (unitName == null) {
			if (other.unitName != null) {
				return false;
			}
		} else if (!unitName.equals(other.unitName)) {
			return false;
		}
		return true;
	}

	@Override
	public double getCrit() {
		return crit;
	}

	@Override
	public double getCritLow() {
		return critLow;
	}

	@Override
	public double getCurrentValue() {
		return currentValue;
	}

	@Override
	public double getMax() {
		return max;
	}

	public String getMetricName() {
		return metricName;
	}

	@Override
	public double getMin() {
		return min;
	}

	@Override
	public String getUnitName() {
		return unitName;
	}

	@Override
	public double getWarn() {
		return warn;
	}

	@Override
	public double getWarnLow() {
		return warnLow;
	}

	/**
	 * Mixes the same fields that equals compares, with currentValue left out, so equal metrics
	 * always share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(crit);
		// Folds the 64-bit pattern into 32 bits by XOR-ing the high half onto the low half. For
		// example, bits 0x0000000100000002 give 3.
		result = prime * result + (int) (temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(critLow);
		result = prime * result + (int) (temp ^ temp >>> 32);
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (critThresholdMode ? 1231 : 1237);
		temp = Double.doubleToLongBits(max);
		result = prime * result + (int) (temp ^ temp >>> 32);
		result = prime * result + (metricName == null ? 0 : metricName.hashCode());
		temp = Double.doubleToLongBits(min);
		result = prime * result + (int) (temp ^ temp >>> 32);
		result = prime * result + (unitName == null ? 0 : unitName.hashCode());

		temp = Double.doubleToLongBits(warn);
		result = prime * result + (int) (temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(warnLow);
		result = prime * result + (int) (temp ^ temp >>> 32);
		result = prime * result + (warnThresholdMode ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean isCritThresholdMode() {
		return critThresholdMode;
	}

	@Override
	public boolean isWarnThresholdMode() {
		return warnThresholdMode;
	}

	/**
	 * Setters store values unchecked. The parser orders each range's edges with Math.min and
	 * Math.max, but direct callers get no such ordering.
	 */
	public void setCrit(double crit) {
		this.crit = crit;
	}

	public void setCritLow(double critLow) {
		this.critLow = critLow;
	}

	public void setCritThresholdMode(boolean critThresholdMode) {
		this.critThresholdMode = critThresholdMode;
	}

	public void setCurrentValue(double currentValue) {
		this.currentValue = currentValue;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public void setMetricName(String metricName) {
		this.metricName = metricName;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setWarn(double warn) {
		this.warn = warn;
	}

	public void setWarnLow(double warnLow) {
		this.warnLow = warnLow;
	}

	public void setWarnThresholdMode(boolean warnThresholdMode) {
		this.warnThresholdMode = warnThresholdMode;
	}

	/**
	 * Unlike equals, the output includes currentValue.
	 */
	@Override
	public String toString() {
		return "Metric [metricName=" + metricName + ", unitName=" + unitName + ", currentValue=" + currentValue +
				", warn=" + warn + ", warnLow=" + warnLow + ", warnThresholdMode=" + warnThresholdMode + ", crit=" +
				crit + ", critLow=" + critLow + ", critThresholdMode=" + critThresholdMode + ", min=" + min + ", max=" +
				max + "]";
	}
}
