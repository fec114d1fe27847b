/*
 * Holds the time axis and metric series of one host and service graph, and can narrow its metrics
 * in place to chosen labels.
 */
package com.dorvevia.studio.map.server.business.service.model;

import java.util.Iterator;
import java.util.List;

public class Graph {
	private final long hostId;
	private final long serviceId;
	private final List<GraphMetric> metrics;
	private final List<Long> times;
	
	public Graph(long hostId, long serviceId, List<Long> times, List<GraphMetric> metrics) {
		this.hostId = hostId;
		this.serviceId = serviceId;
		this.metrics = metrics;
		this.times = times;
	}
	
	public long getHostId() {
		return hostId;
	}
	
	public List<GraphMetric> getMetrics() {
		return metrics;
	}
	
	public long getServiceId() {
		return serviceId;
	}
	
	public List<Long> getTimes() {
		return times;
	}
	
	/**
	 * Removes a metric from the list given to the constructor when neither its label nor its
	 * metric name is in soughtLabels; the list must support Iterator.remove, and an empty
	 * soughtLabels removes every metric.
	 */
	public void keepOnlyMetricsWith(List<String> soughtLabels) {
		Iterator<GraphMetric> iterator = this.metrics.iterator();
		while(iterator.hasNext()) {
			GraphMetric metric = iterator.next();
			if(!soughtLabels.contains(metric.getLabel()) && !soughtLabels.contains(metric.getMetricName())) {
				iterator.remove();
			}
		}
	}
}
