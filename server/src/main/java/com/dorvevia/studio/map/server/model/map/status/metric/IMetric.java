package com.dorvevia.studio.map.server.model.map.status.metric;

/**
 * Read-only view of one performance metric: value, unit, bounds, and warning and critical ranges
 * with their '@' flags.
 */
public interface IMetric {
	double getCrit();

	double getCritLow();

	public double getCurrentValue();

	double getMax();

	double getMin();

	String getUnitName();

	double getWarn();

	double getWarnLow();

	boolean isCritThresholdMode();

	boolean isWarnThresholdMode();
}
