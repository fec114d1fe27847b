/*
 * Turns the status service's per-element DTOs into client-side values, one StatusHolder per
 * element id holding the own and inherited status ids, a flat list of status properties, metric
 * nodes and downtime nodes. getStatus makes a single remote getStatuses call for the whole id list
 * and then converts each returned DTO. It relies on the service proxy set up by the AWebService
 * base class, and returns nothing while that base reports it is not initialised. The two static
 * converters build nodes through NodeFactories, so they can also be used on their own.
 */
package com.dorvevia.studio.map.client.status;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.PropertiesMapper;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.status.model.Status;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;
import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.status.DowntimeDto;
import com.dorvevia.studio.map.status.ElementStatusDto;
import com.dorvevia.studio.map.status.MetricDto;
import com.dorvevia.studio.map.statusservice.StatusFault;
import com.dorvevia.studio.map.statusservice.StatusPortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.Assert;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Under e4 dependency injection these annotations make the injector create this class on demand
 * and share one instance, so every injected user talks to the same service proxy.
 */
@Creatable
@Singleton
public class StatusWebService extends AWebService<StatusPortType> {

	/**
	 * Result for one element: its fields are final, but the collections are the lists built in
	 * getStatus, stored as they are and not copied.
	 */
	public static class StatusHolder {

		/**
		 * Status id of the element itself, or the id of Status.NA when the DTO carries no own
		 * status.
		 */
		public final long ownStatus;
		/**
		 * Status id inherited by the element, or the id of Status.NA when the DTO carries no
		 * inherited status.
		 */
		public final long inhStatus;
		public final Collection<PropertyValue> props;
		public final Collection<INode> metrics;
		public final Collection<INode> downtimes;

		/**
		 * Private, so only getStatus creates holders.
		 */
		private StatusHolder(final long ownStatus, final long inhStatus,
				final Collection<PropertyValue> props,
				final Collection<INode> metrics,
				final Collection<INode> downtimes) {
			this.ownStatus = ownStatus;
			this.inhStatus = inhStatus;
			this.downtimes = downtimes;
			this.metrics = metrics;
			this.props = props;
		}

		@Override
		public String toString() {
			return new StringBuilder("StatusHolder [ownStatus=").append(ownStatus).append(", inhStatus=")
			.append(inhStatus).append(", props=").append(props)
			.append(", metrics=").append(metrics)
			.append(", downtimes=").append(downtimes).append("]").toString();
		}
	}

	/**
	 * Maps a metric DTO to a METRIC node with no id, or returns null for a metric without a usable
	 * name, which callers must skip.
	 */
	public static INode dtoToMetric(final MetricDto dto) {
		final String metricName = dto.getMetricName();
		// A null, empty or blank name yields null before any property is read, so such metrics are
		// dropped rather than shown unnamed.
		if (StringUtils.isNullEmptyOrBlank(metricName)) {
			return null;
		}
		// Sized for the eleven values added below.
		final Collection<PropertyValue> values = new ArrayList<>(12);
		values.add(new PropertyValue(AObject.LABEL, metricName));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_UNIT, dto.getUnitName()));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MIN, dto.getMin()));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MAX, dto.getMax()));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_VALUE, dto.getCurrentValue()));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_WARN, dto.getWarn()));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_WARN_LOW, dto.getWarnLow()));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_WARN_THRESHOLD_MODE, dto.isWarnThresholdMode()));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_CRIT, dto.getCrit()));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_CRIT_LOW, dto.getCritLow()));
		values.add(new PropertyValue(StatusPropertyDescriptors.METRIC_CRIT_THRESHOLD_MODE, dto.isCritThresholdMode()));
		return NodeFactories.INSTANCE.create(StatusTypes.METRIC, null, values, null);
	}

	/**
	 * Downtimes keep the server's downtime id as node id, and their properties are mapped
	 * generically instead of field by field like metrics.
	 */
	private static INode dtoToDowntime(final DowntimeDto dto) {
		return NodeFactories.INSTANCE
		.create(StatusTypes.DOWNTIME, dto.getDowntimeId(), PropertiesMapper.dtoToProperties(dto.getProperties(),
				new PropertyValue[0]), null);
	}

	@Inject
	public StatusWebService() {
		// The WSDL path is resolved by the base class, and gzip is requested unless
		// Configuration.SKIP_GZIP is set.
		super("/centreon-studio/services/status?wsdl", StatusPortType.class, !Configuration.SKIP_GZIP);
	}

	public Map<Long, StatusHolder> getStatus(final String contextId, final List<Long> nodeIds) throws StatusFault {
		// Before initialisation no remote call is made and callers get an empty, unmodifiable map.
		if (!isInit()) {
			return Collections.emptyMap();
		}
		// A null context, or one still equal to the CONTEXT_ID default, fails the Eclipse
		// assertion with an AssertionFailedException before the service is called.
		Assert.isTrue(contextId != null && !contextId.equals(PropertyDescriptors.CONTEXT_ID.defaulValue), "cannot request status from null or default context"); //$NON-NLS-1$
		// Keys come only from the response, so a requested id the server does not return is simply
		// missing from the map.
		final Map<Long, StatusHolder> idToStatus = new HashMap<>(nodeIds.size());
		final Collection<ElementStatusDto> statusDtos = service.getStatuses(contextId, nodeIds);
		for (final ElementStatusDto statusDto : statusDtos) {
			final Collection<PropertyValue> properties = new ArrayList<>();
			// Property order is fixed: the three output values first, then own-status properties,
			// then inherited ones.
			final PropertyValue outputProperty = new PropertyValue(StatusPropertyDescriptors.STATUS_OUTPUT, statusDto.getOutput());
			properties.add(outputProperty);
			final PropertyValue extendedOutputProperty = new PropertyValue(StatusPropertyDescriptors.STATUS_EXTENDED_OUTPUT, statusDto.getExtendedOutput());
			properties.add(extendedOutputProperty);
			final PropertyValue outputWidgetFormatroperty = new PropertyValue(StatusPropertyDescriptors.OUTPUT_WIDGET_REALTIME_VALUE, statusDto.getOutputWidgetRealtimeValue());
			properties.add(outputWidgetFormatroperty);
			// Each status part is optional, and its properties are only merged when it is present.
			if (statusDto.getOwnStatus() != null) {
				final List<PropertyDto> ownStatusPropertiesDto = statusDto.getOwnStatus().getProperties();
				final Collection<PropertyValue> ownStatusProperties = PropertiesMapper.dtoToProperties(ownStatusPropertiesDto, new PropertyValue[0]);
				properties.addAll(ownStatusProperties);
			}
			if (statusDto.getHeritedStatus() != null) {
				final List<PropertyDto> heritedStatusPropertiesDto = statusDto.getHeritedStatus().getProperties();
				final Collection<PropertyValue> heritedStatusProperties = PropertiesMapper.dtoToProperties(heritedStatusPropertiesDto, new PropertyValue[0]);
				properties.addAll(heritedStatusProperties);
			}
			// Nameless metrics are filtered out, so this list can be shorter than the DTO's metric
			// list.
			final Collection<INode> metrics = new ArrayList<>(statusDto.getMetrics().size());
			for (final MetricDto metricDto : statusDto.getMetrics()) {
				final INode metric = dtoToMetric(metricDto);
				if (metric != null) {
					metrics.add(metric);
				}
			}
			final Collection<INode> downtimes = new ArrayList<>(statusDto.getDowntimes().size());
			for (final DowntimeDto downtime : statusDto.getDowntimes()) {
				downtimes.add(StatusWebService.dtoToDowntime(downtime));
			}
			// The NA fallback keeps a missing status part from causing a null dereference and
			// gives the holder a defined id.
			final long ownStatus = statusDto.getOwnStatus() == null ? Status.NA.getId().longValue() : statusDto
					.getOwnStatus().getStatus();
					final long inhStatus = statusDto.getHeritedStatus() == null ? Status.NA.getId().longValue() : statusDto
							.getHeritedStatus().getStatus();
							// If the response repeats an element id, the later DTO replaces the
							// earlier entry.
							idToStatus.put(statusDto.getElementId(), new StatusHolder(ownStatus, inhStatus, properties, metrics, downtimes));
		}
		return idToStatus;
	}
}
