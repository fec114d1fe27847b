package com.dorvevia.studio.map.client.status.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class GraphData {

	private final Collection<MetricData> metrics = new ArrayList<>(5);
	private final List<Long> times;

	public GraphData(final List<Long> times) {
		this.times = new ArrayList<>(times.size());
		this.times.addAll(times);
	}

	/** Adds the metric unless its number of values differs from the number of times. */
	public void addMetric(final MetricData metric) {
		if (times != null && metric != null && metric.getValues().size() != times.size()) {
			return;
		}
		metrics.add(metric);
	}

	/** Remove all first and last values that are equals to null for all metrics. */
	public void cleanNullValues() {

		// From end
		int maxNumberToDelete = 0;
		for (final MetricData metric : metrics) {
			int numberToDelete = 0;
			for (int i = metric.getValues().size() - 1; i >= 0; i--) {
				if (metric.getValues().get(i) == null) {
					numberToDelete++;
				} else {
					break;
				}
			}
			if (numberToDelete == metric.getValues().size()) {
				// we don't want to remove values as its a complete empty metric and does not fill the graph.
				numberToDelete = 0;
			}
			maxNumberToDelete = Math.max(maxNumberToDelete, numberToDelete);
			// we can't break because we need to check each metric has values, we want to keep one complete metric.
		}
		if (maxNumberToDelete > 0) {
			// delete times
			for (int i = 0; i < maxNumberToDelete; i++) {
				if (!times.isEmpty()) {
					times.remove(times.size() - 1);
				}
			}
			// delete values
			for (final MetricData metric : metrics) {
				for (int i = 0; i < maxNumberToDelete; i++) {
					if (!metric.getValues().isEmpty()) {
						metric.getValues().remove(metric.getValues().size() - 1);
					}
				}
			}
		}
		// From beginning
		maxNumberToDelete = 0;
		for (final MetricData metric : metrics) {
			int numberToDelete = 0;
			for (int i = 0; i < metric.getValues().size(); i++) {
				if (metric.getValues().get(i) == null) {
					numberToDelete++;
				} else {
					break;
				}
			}
			if (numberToDelete == metric.getValues().size()) {
				// we don't want to remove values as its a complete empty metric and does not fill the graph.
				numberToDelete = 0;
			}
			maxNumberToDelete = Math.max(maxNumberToDelete, numberToDelete);
			// we can't break because we need to check each metric has values, we want to keep one complete metric.
		}
		if (maxNumberToDelete > 0) {
			// delete times
			for (int i = 0; i < maxNumberToDelete && !times.isEmpty(); i++) {
				times.remove(0);
			}
			// delete values
			for (final MetricData metric : metrics) {
				for (int i = 0; i < maxNumberToDelete && !metric.getValues().isEmpty(); i++) {
					metric.getValues().remove(0);
				}
			}
		}
	}

	public Collection<MetricData> getMetrics() {
		return Collections.unmodifiableCollection(metrics);
	}

	public List<Long> getTimes() {
		return Collections.unmodifiableList(times);
	}

	/** @return Milli second time as array */
	public long[] getTimesInMilliAsArray() {
		long[] result;
		result = new long[times.size()];
		for (int i = 0; i < times.size(); i++) {
			result[i] = times.get(i) * 1000;
		}
		return result;
	}
}
