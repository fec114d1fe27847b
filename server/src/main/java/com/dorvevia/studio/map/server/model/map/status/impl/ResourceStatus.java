/*
 * Keeps the live status of one IResource: extended properties, downtimes keyed by id, and metrics
 * parsed from perf data, on top of the inherited status fields. Changes are announced through the
 * resource's event propagator as an UPDATE_STATUS_RESOURCE event, either directly or inside a
 * Transaction. updateStatus refreshes this object from a newer status and fires a change only when
 * the metrics differ.
 */
package com.dorvevia.studio.map.server.model.map.status.impl;

import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.status.IStatus;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.metric.impl.Metric;
import com.dorvevia.studio.map.server.model.map.status.metric.impl.PerfDataParser;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceStatus extends AbstractResourceStatus implements IStatusOwn {

	private static final Logger LOGGER = LoggerFactory.getLogger(ResourceStatus.class);
	private final Map<String, String> extendedProperties = new HashMap<>();
	private Map<Long, Downtime> downtimes;
	private Collection<Metric> metrics;
	/**
	 * Never reassigned. fireChange, getSeverity and setPerfData dereference it, so those calls
	 * need a non-null resource.
	 */
	private final IResource resource;

	public ResourceStatus(IResource resource) {
		this.resource = resource;
	}

	/**
	 * Creates the map on first use. A downtime whose id is already present replaces the earlier
	 * one.
	 */
	@Override
	public void addDowntime(Downtime downtime) {
		if (downtimes == null) {
			downtimes = new HashMap<>();
		}
		downtimes.put(downtime.getId(), downtime);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ResourceStatus other = (ResourceStatus) obj;
		// After super.equals and an exact class check, equality rests only on the resource, and
		// two null resources count as equal.
		if (resource == null) {
			if (other.resource != null) {
				return false;
			}
		} else if (!resource.equals(other.resource)) {
			return false;
		}
		return true;
	}

	@Override
	public void fireChange() {
		resource.getEventPropagator().notifyListeners(new Event(EventType.UPDATE_STATUS_RESOURCE));
	}

	@Override
	public void fireChange(Transaction transaction) {
		resource.getEventPropagator().notifyListeners(new Event(EventType.UPDATE_STATUS_RESOURCE), transaction);
	}

	@Override
	public Collection<Downtime> getDowntimes() {
		// Returns the map's live values view, so later addDowntime calls show through it.
		if (downtimes == null) {
			return Collections.emptyList();
		}
		return downtimes.values();
	}

	@Override
	public Map<String, String> getExtendedProperties() {
		return extendedProperties;
	}

	@Override
	public Collection<Metric> getMetrics() {
		if (metrics == null) {
			return Collections.emptyList();
		}
		return metrics;
	}

	@Override
	public IResource getResource() {
		return resource;
	}

	@Override
	public int getSeverity() {
		return StringUtils.parseInt(resource.getProperties().get("severity"), 0);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (resource == null ? 0 : resource.hashCode());
		return result;
	}

	@Override
	public void setPerfData(String perfData) {
		// On a parse failure the error is logged and the previous metrics stay in place. Text with
		// no entries sets metrics to null, which getMetrics reports as an empty list.
		try {
			metrics = PerfDataParser.parsePerfData(perfData);
		} catch (final Exception e) {
			LOGGER.error("Invalid metric for resource type " + resource.getType() + " id " + resource.getId() +
					" perfData=" + perfData);
		}
	}

	@Override
	public String toString() {
		return "ResourceStatus [extendedProperties=" + extendedProperties + ", downtimes=" + downtimes + ", metrics=" +
				metrics + "]";
	}

	@Override
	public void updateStatus(IStatus obj) {
		super.updateStatus(obj);
		// Properties are cleared first, so a source of another type leaves this status with none.
		extendedProperties.clear();

		if (obj instanceof ResourceStatus) {

			final ResourceStatus other = (ResourceStatus) obj;
			// List equality relies on Metric.equals, which ignores current values. A change in
			// values alone therefore counts as no change and fires nothing.
			if (!Objects.equals(metrics, other.metrics)) {
				metrics = other.metrics == null ? null : new ArrayList<>(other.metrics);
				fireChange();
			}
			// Copied into containers this object owns, so later edits to the source maps do not
			// reach them. The Downtime objects themselves are shared.
			downtimes = other.downtimes == null ? null : new HashMap<>(other.downtimes);
			extendedProperties.putAll(other.extendedProperties);
		} else {
			metrics = null;
			downtimes = null;
		}

	}
}
