/*
 * Converts monitored elements into ElementStatusDto objects for the service layer.
 * elementsToStatusDtos passes each element to elementToStatusDto. That method fills in own status,
 * inherited status, metrics and active downtimes through the private helpers, and most status
 * details become name/value PropertyDto entries built by PropertyMapper. The
 * replaceInvalidXMLChars flag reaches only metric names and units. All methods are static and keep
 * no state, and the private constructor blocks instantiation.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.status.IStatus;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.impl.Downtime;
import com.dorvevia.studio.map.server.model.map.status.metric.impl.Metric;
import com.dorvevia.studio.map.server.utils.StringUtils;
import com.dorvevia.studio.map.status.DowntimeDto;
import com.dorvevia.studio.map.status.ElementStatusDto;
import com.dorvevia.studio.map.status.MetricDto;
import com.dorvevia.studio.map.status.StatusDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * StatusMapper translates business elements into ElementStatusDto.
 */
public class StatusMapper {
	
	/**
	 * Shared by the static methods to record metric conversion failures and duplicate downtime
	 * ids.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(StatusMapper.class);
	
	/**
	 * Transform a collection of elements into a list of ElementStatusDto.
	 *
	 * @param replaceInvalidXMLChars boolean
	 * @param elements               Collection[ElementWithContext]
	 * @return List[ElementStatusDto]
	 */
	public static List<ElementStatusDto> elementsToStatusDtos(Collection<ElementWithContext> elements, boolean replaceInvalidXMLChars) {
		// The result has one entry per element, in the collection's iteration order, so an empty
		// collection yields an empty list.
		List<ElementStatusDto> list = new ArrayList<ElementStatusDto>(elements.size());
		for (ElementWithContext element : elements) {
			list.add(elementToStatusDto(element, replaceInvalidXMLChars));
		}
		return list;
	}
	
	/**
	 * Transform business's metrics into metricsDTO
	 *
	 * @param metrics                Collection[Metric]
	 * @param replaceInvalidXMLChars boolean
	 * @return metricsDTO
	 */
	public static Collection<MetricDto> metricsToDtos(Collection<Metric> metrics, boolean replaceInvalidXMLChars) {
		// Any exception from one metric ends the whole loop. It is logged, and only the metrics
		// converted before it are returned; with three metrics where the second throws, the result
		// holds just the first.
		Collection<MetricDto> list = new ArrayList<MetricDto>(metrics.size());
		try {
			for (Metric metric : metrics) {
				list.add(metricToDto(metric, replaceInvalidXMLChars));
			}
		} catch (Exception e) {
			LOGGER.error("Invalid Metrics in " + metrics, e);
		}
		return list;
	}
	
	/**
	 * Keeps only downtimes that are not flagged cancelled and whose endTime property, in
	 * milliseconds, is now or later. For example, endTime 1000 read when the clock shows 2000 is
	 * skipped. Of several downtimes sharing an id, only the first one seen is kept.
	 */
	private static Collection<DowntimeDto> downtimesToDtos(Collection<Downtime> downtimes) {
		Collection<DowntimeDto> downtimeDtos = new ArrayList<DowntimeDto>(downtimes.size());
		// Holds the ids already emitted, so a later downtime with the same id is logged and left
		// out.
		Set<Long> dtIds = new HashSet<Long>(downtimes.size());
		if (downtimes.size() < 1) {
			return downtimeDtos;
		} else {
			for (Downtime downtime : downtimes) {
				// A missing "cancelled" property parses as false, so such a downtime counts as not
				// cancelled.
				if (!Boolean.parseBoolean(downtime.getProperties().get("cancelled")) &&
					Long.parseLong(downtime.getProperties().get("endTime")) >= System.currentTimeMillis()) {
					if (!dtIds.add(downtime.getId())) {
						LOGGER.error("At least 2 downtimes have the same id."
								+ " This should not happened."
								+ " One of the downtimes is ignored");
						continue;
					}
					DowntimeDto dto = new DowntimeDto();
					dto.setDowntimeId(downtime.getId());
					dto.getProperties().addAll(PropertyMapper.businessesToDtos(downtime.getProperties()));
					// The id is appended again as a "downtimeId" decimal string after the copied
					// properties, so it also appears in the property list.
					dto.getProperties().add(PropertyMapper.asDtoProperty("downtimeId", Long.toString(downtime.getId())));
					downtimeDtos.add(dto);
				}
			}
			return downtimeDtos;
		}
	}
	
	/**
	 * Transform business's element into elementStatusDTO
	 *
	 * @param replaceInvalidXMLChars boolean
	 * @param element                ElementWithContext
	 * @return elementStatusDTO
	 */
	private static ElementStatusDto elementToStatusDto(ElementWithContext element, boolean replaceInvalidXMLChars) {
		ElementStatusDto elementStatusDto = new ElementStatusDto();
		elementStatusDto.setElementId(element.getId());
		// Output, extended output and own status are filled only for these five resource types;
		// for other elements they stay unset.
		if (element.getResourceType() == Resource.SERVICE.id ||
			element.getResourceType() == Resource.BUSINESS_ACTIVITY.id ||
			element.getResourceType() == Resource.KPI.id ||
			element.getResourceType() == Resource.HOST.id ||
			element.getResourceType() == Resource.META_SERVICE.id) {
			elementStatusDto.setOutput(element.getStatusOwn().getOutput());
			elementStatusDto.setExtendedOutput(element.getStatusOwn().getExtendedOutput());
			elementStatusDto.setOwnStatus(statusOwnToDto(element.getStatusOwn()));
		}
		// Elements of the OUTPUT type also get a realtime value computed by
		// OutputRealtimeValueTranslator.
		if (Element.OUTPUT.id == element.getType()) {
			elementStatusDto.setOutputWidgetRealtimeValue(OutputRealtimeValueTranslator.generateOutputWidgetRealtimeValue(element));
		}
		// Inherited status, metrics and downtimes are set for every element whatever its resource
		// type, and metrics and downtimes always come from the own status.
		elementStatusDto.setHeritedStatus(statusToDto(element.getStatusHerited()));
		elementStatusDto.getMetrics().addAll(metricsToDtos(element.getStatusOwn().getMetrics(), replaceInvalidXMLChars));
		elementStatusDto.getDowntimes().addAll(downtimesToDtos(element.getStatusOwn().getDowntimes()));
		return elementStatusDto;
	}
	
	/**
	 * Transform business's metric into metricsDTO
	 *
	 * @param metric                 Metric
	 * @param replaceInvalidXMLChars boolean
	 * @return metricDTO
	 */
	private static MetricDto metricToDto(Metric metric, boolean replaceInvalidXMLChars) {
		MetricDto dto = new MetricDto();
		// Only the metric and unit names are sanitised; numeric values and threshold modes are
		// copied unchanged.
		if (replaceInvalidXMLChars) {
			dto.setMetricName(StringUtils.replaceIllegalXMLChars(metric.getMetricName()));
			dto.setUnitName(StringUtils.replaceIllegalXMLChars(metric.getUnitName()));
		} else {
			dto.setMetricName(metric.getMetricName());
			dto.setUnitName(metric.getUnitName());
		}
		dto.setWarnThresholdMode(metric.isWarnThresholdMode());
		dto.setCritThresholdMode(metric.isCritThresholdMode());
		dto.setCurrentValue(metric.getCurrentValue());
		dto.setWarnLow(metric.getWarnLow());
		dto.setCritLow(metric.getCritLow());
		dto.setWarn(metric.getWarn());
		dto.setCrit(metric.getCrit());
		dto.setMin(metric.getMin());
		dto.setMax(metric.getMax());
		return dto;
	}
	
	/**
	 * Transform IStatusOwn into own StatusDto
	 *
	 * @param status IStatusOwn
	 * @return StatusDto
	 */
	private static StatusDto statusOwnToDto(IStatusOwn status) {
		StatusDto dto = new StatusDto();
		dto.setStatus(status.getStatusMap());
		List<PropertyDto> properties = dto.getProperties();
		// Each flag property is "true" when the status flag set contains the matching negative
		// code, otherwise "false".
		properties.add(PropertyMapper.asDtoProperty("flagFlap", Boolean.toString(status.getStatusMapFlags().contains(Integer.valueOf(-12)))));
		properties.add(PropertyMapper.asDtoProperty("flagAcknow", Boolean.toString(status.getStatusMapFlags().contains(Integer.valueOf(-10)))));
		properties.add(PropertyMapper.asDtoProperty("flagDowntime", Boolean.toString(status.getStatusMapFlags().contains(Integer.valueOf(-11)))));
		// Numbers are written with Integer.toString or Double.toString, so a latency of 0.5
		// becomes "0.5". Timestamps below go through StringUtils.toString.
		properties.add(PropertyMapper.asDtoProperty("statusType", Integer.toString(status.getStateType())));
		properties.add(PropertyMapper.asDtoProperty("notifNumber", Integer.toString(status.getCurrentNotificationNumber())));
		properties.add(PropertyMapper.asDtoProperty("checkLatency", Double.toString(status.getLatency())));
		properties.add(PropertyMapper.asDtoProperty("checkexecutionTime", Double.toString(status.getExecutionTime())));
		properties.add(PropertyMapper.asDtoProperty("statusChangePercent", Double.toString(status.getPercentStateChange())));
		properties.add(PropertyMapper.asDtoProperty("notifLast", StringUtils.toString(status.getLastNotification())));
		properties.add(PropertyMapper.asDtoProperty("notifNext", StringUtils.toString(status.getNextNotification())));
		properties.add(PropertyMapper.asDtoProperty("checkLast", StringUtils.toString(status.getLastCheck())));
		properties.add(PropertyMapper.asDtoProperty("checkNext", StringUtils.toString(status.getNextCheck())));
		properties.add(PropertyMapper.asDtoProperty("checkLastUpdate", StringUtils.toString(status.getLastUpdate())));
		properties.add(PropertyMapper.asDtoProperty("statusLastOK", StringUtils.toString(status.getLastTimeOk())));
		properties.add(PropertyMapper.asDtoProperty("statusLastUp", StringUtils.toString(status.getLastTimeUp())));
		properties.add(PropertyMapper.asDtoProperty("statusLastDown", StringUtils.toString(status.getLastTimeDown())));
		properties.add(PropertyMapper.asDtoProperty("statusLastChange", StringUtils.toString(status.getLastStateChange())));
		properties.add(PropertyMapper.asDtoProperty("statusLastWarning", StringUtils.toString(status.getLastTimeWarning())));
		properties.add(PropertyMapper.asDtoProperty("statusLastCritical", StringUtils.toString(status.getLastTimeCritical())));
		properties.add(PropertyMapper.asDtoProperty("statusLastUnknown", StringUtils.toString(status.getLastTimeUnknown())));
		properties.add(PropertyMapper.asDtoProperty("statusLastUnreachable", StringUtils.toString(status.getLastTimeUnreachable())));
		// Acknowledgement properties are added only when an author is set. ackDeletionTime is
		// further limited to positive values, so a value of 0 adds no entry.
		if (status.getAckAuthor() != null) {
			properties.add(PropertyMapper.asDtoProperty("author", status.getAckAuthor()));
			properties.add(PropertyMapper.asDtoProperty("extComment", status.getAckComment()));
			if (status.getAckDeletionTime() > 0) {
				properties.add(PropertyMapper.asDtoProperty("ackDeletionTime", String.valueOf(status.getAckDeletionTime())));
			}
			properties.add(PropertyMapper.asDtoProperty("ackPersistentComment", Boolean.toString(status.getAckPersistentComment())));
			properties.add(PropertyMapper.asDtoProperty("ackState", String.valueOf(status.getAckState())));
			properties.add(PropertyMapper.asDtoProperty("ackSticky", Boolean.toString(status.getAckSticky())));
			properties.add(PropertyMapper.asDtoProperty("ackType", String.valueOf(status.getAckType())));
		}
		// Extended properties are appended last, after the fixed keys, with no check for clashing
		// names.
		properties.addAll(PropertyMapper.businessesToDtos(status.getExtendedProperties()));
		return dto;
	}
	
	/**
	 * Transform IStatus into heritedStatusDTO
	 *
	 * @param status IStatus
	 * @return heritedStatusDTO
	 */
	private static StatusDto statusToDto(IStatus status) {
		// Inherited status carries only its status value and three "contains" flags, each "true"
		// when its code is in the flag set.
		StatusDto dto = new StatusDto();
		dto.setStatus(status.getStatusMap());
		dto.getProperties().add(PropertyMapper.asDtoProperty("flagContainsAcknow", Boolean.toString(status.getStatusMapFlags().contains(Integer.valueOf(-13)))));
		dto.getProperties().add(PropertyMapper.asDtoProperty("flagContainsDowntime", Boolean.toString(status.getStatusMapFlags().contains(Integer.valueOf(-14)))));
		dto.getProperties().add(PropertyMapper.asDtoProperty("flagContainsFlap", Boolean.toString(status.getStatusMapFlags().contains(Integer.valueOf(-15)))));
		return dto;
	}
	
	/**
	 * Private constructor, since the class offers only static methods.
	 */
	private StatusMapper() {
	}
	
}
