/*
 * Turns monitoring-storage entities (pollers, hosts, services, meta services, host and service
 * groups) into map resource objects by copying their fields into each resource's string properties
 * map and, for enabled hosts and services, into its status object. Each create method builds a
 * resource with its id and then hands it to the matching update method, so an update method can
 * also refresh an existing resource in place. Host updates look up their poller through the
 * injected repository registry. Service and meta-service updates share one status-copying helper,
 * updateOwnStatus.
 */
package com.dorvevia.studio.map.server.dal.mapper;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.HostGroupS;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.HostS;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.InstanceS;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ServiceGroupS;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ServiceS;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.resource.HostGroupResource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;
import com.dorvevia.studio.map.server.model.centreon.resource.MetaResource;
import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceGroupResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.StatusConverter;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;

public class StorageResourceMapper extends AComponent {

	/**
	 * Injected by Spring and read only by getPoller, so it must be set before any host is created
	 * or updated.
	 */
	@Autowired
	private RepositoryRegistery repositoryRegister;

	/**
	 * Create hosts business from Entity objects
	 */
	public HostResource createHostResourceFromEntity(HostS hostEntity) {
		HostResource host;
		// Hosts whose name starts with "_Module_" get an anonymous subclass whose isAllowed
		// returns false for every ACL group collection, so no group is granted access to them; all
		// other hosts use the plain class.
		if (hostEntity.getName().startsWith("_Module_")) {
			host = new HostResource(hostEntity.getHostId().intValue()) {

				public boolean isAllowed(Collection<AclGroup> aclGroups) {
					return false;
				}
			};
		} else
			host = new HostResource(hostEntity.getHostId().intValue());
		// The new host goes through the same update path used to refresh existing hosts, so
		// poller, properties and status are filled in one place.
		return updateHostResourceFromEntity(hostEntity, host);
	}

	/**
	 * The id comes from the caller rather than from the entity, unlike services, whose id is built
	 * from the entity's host and service ids.
	 */
	public MetaResource createMetaResourceFromEntity(ServiceS serviceEntity, Long id) {
		// The resource is filled in place and returned, so the caller gets the same object passed
		// to the update method.
		MetaResource metaBusiness = new MetaResource(id);
		updateMetaResourceFromEntity(serviceEntity, metaBusiness);
		return metaBusiness;
	}

	/**
	 * Create poller business from entity
	 */
	public PollerResource createPollerResourceFromEntity(InstanceS instanceEntity) {
		// The poller id is narrowed to int with intValue; hosts, host groups and service groups
		// build their ids the same way.
		PollerResource poller = new PollerResource(instanceEntity.getInstanceId().intValue());
		PropertiesTemplatable pollerProperties = poller.getProperties();
		pollerProperties.put("name", instanceEntity.getName());
		pollerProperties.put("description", instanceEntity.getDescription());
		pollerProperties.put("engine", instanceEntity.getEngine());
		pollerProperties.put("engineVersion", instanceEntity.getVersion());
		pollerProperties.put("address", instanceEntity.getAddress());
		pollerProperties.put("globalHostEventHandler", instanceEntity.getGlobalHostEventHandler());
		pollerProperties.put("globalServiceEventHandler", instanceEntity.getGlobalServiceEventHandler());
		// Numeric and boolean fields are turned into strings before being stored, because each
		// value goes into the string properties map.
		pollerProperties.put("pid", StringUtils.toString(instanceEntity.getPid()));
		pollerProperties.put("modifiedHostAttributes", StringUtils.toString(instanceEntity.getModifiedHostAttributes()));
		pollerProperties
						.put("modifiedServiceAttributes", StringUtils.toString(instanceEntity.getModifiedServiceAttributes()));
		// isDeleted is boxed with Boolean.valueOf before being turned into a string.
		pollerProperties.put("deleted", StringUtils.toString(Boolean.valueOf(instanceEntity.isDeleted())));
		pollerProperties.put("running", StringUtils.toString(instanceEntity.getRunning()));
		// Timestamps are stored as formatted date strings here, whereas host and service status
		// fields receive Date objects from FactoryUtils.getDateFromTimestamp.
		pollerProperties.put("lastLogRotation", FactoryUtils.getStringDateFromTimestamp(instanceEntity.getLastLogRotation()));
		pollerProperties.put("programStart", FactoryUtils.getStringDateFromTimestamp(instanceEntity.getStartTime()));
		pollerProperties.put("programEnd", FactoryUtils.getStringDateFromTimestamp(instanceEntity.getEndTime()));
		pollerProperties.put("lastAlive", FactoryUtils.getStringDateFromTimestamp(instanceEntity.getLastAlive()));
		pollerProperties.put("lastCommandCheck", FactoryUtils.getStringDateFromTimestamp(instanceEntity.getLastCommandCheck()));
		// Both this key and "programStart" are read from getStartTime, so the two properties
		// always hold the same string.
		pollerProperties.put("pollerStartTime", FactoryUtils.getStringDateFromTimestamp(instanceEntity.getStartTime()));
		return poller;

	}

	/**
	 * Create service business from service entity
	 */
	public ServiceResource createServiceResourceFromEntity(ServiceS serviceEntity) {
		int centreonHostId = serviceEntity.getId().getHostId();
		int centreonServiceId = serviceEntity.getId().getServiceId();
		// Host and service ids are merged into one resource id, and both original ids are also
		// passed to the constructor. For example, service 12 on host 5 gets the id
		// StudioId.mergeResource(5, 12).
		long serviceId = StudioId.mergeResource(centreonHostId, centreonServiceId);
		ServiceResource serviceBusinessResource = new ServiceResource(serviceId, centreonHostId, centreonServiceId);
		// The new service is filled through the shared update method, so creating a service and
		// refreshing one copy the same fields.
		return updateServiceResourceFromEntity(serviceEntity, serviceBusinessResource);
	}

	public HostGroupResource createHostGroupResourceFromEntity(HostGroupS hostGroupEntity) {
		HostGroupResource hostGroupResource = new HostGroupResource(hostGroupEntity.getHostGroupId().intValue());
		// Group resources are always marked enabled whatever the entity holds, and only the name
		// is copied.
		hostGroupResource.setEnabled(true);
		hostGroupResource.getProperties().put("name", hostGroupEntity.getName());
		return hostGroupResource;
	}

	public ServiceGroupResource createServiceGroupResourceFromEntity(ServiceGroupS serviceGroupEntity) {
		// Built the same way as host groups: the int id from the entity, enabled set to true, and
		// only "name" stored.
		ServiceGroupResource serviceGroupResource = new ServiceGroupResource(serviceGroupEntity.getServiceGroupId().intValue());
		serviceGroupResource.setEnabled(true);
		serviceGroupResource.getProperties().put("name", serviceGroupEntity.getName());
		return serviceGroupResource;
	}

	/**
	 * Update host business from Entity objects
	 */
	public HostResource updateHostResourceFromEntity(HostS hostEntity, HostResource host) {
		// getPoller returns null when the repository lookup fails, and that null is then set on
		// the host unchanged.
		PollerResource poller = getPoller(hostEntity.getInstanceId());

		host.setPoller(poller);
		host.setEnabled(hostEntity.isEnabled());
		PropertiesTemplatable hostProperties = host.getProperties();
		hostProperties.put("name", hostEntity.getName());
		hostProperties.put("address", hostEntity.getAddress());
		hostProperties.put("description", hostEntity.getAlias());
		// "activate" holds the text "true" or "false", matching the enabled flag set just above.
		hostProperties.put("activate", Boolean.toString(hostEntity.isEnabled()));
		if (host.isEnabled()) {
			// Keys are stored exactly as spelled, including mixed capitals such as
			// "ProcessPerfData" and "FlapDetectionEnabled". The service update writes the same key
			// set, so host and service properties share one vocabulary.
			CentreonResourceMapper.add(hostProperties, "obsessOverHost", hostEntity.getObsessOverHost());
			CentreonResourceMapper.add(hostProperties, "checkEnabled", hostEntity.getChecked());
			CentreonResourceMapper.add(hostProperties, "checkFreshness", hostEntity.getCheckFreshness());
			CentreonResourceMapper.add(hostProperties, "ProcessPerfData", hostEntity.getProcessPerfdata());
			CentreonResourceMapper.add(hostProperties, "notificationEnabled", hostEntity.getNotify());
			CentreonResourceMapper.add(hostProperties, "eventHandledEnabled", hostEntity.getEventHandlerEnabled());
			CentreonResourceMapper.add(hostProperties, "activeChecksEnabled", hostEntity.getActiveChecks());
			CentreonResourceMapper.add(hostProperties, "passiveCheckEnabled", hostEntity.getPassiveChecks());
			CentreonResourceMapper.add(hostProperties, "FlapDetectionEnabled", hostEntity.getFlapDetection());
			CentreonResourceMapper.add(hostProperties, "retainStatusInformation", hostEntity.getRetainStatusInformation());
			CentreonResourceMapper.add(hostProperties, "retainNonStatusInformation",
							hostEntity.getRetainNonstatusInformation());
			CentreonResourceMapper.add(hostProperties, "commandLine", hostEntity.getCommandLine());
			CentreonResourceMapper.add(hostProperties, "checkCommand", hostEntity.getCheckCommand());
			// Numeric settings go through StringUtils.toString with a second argument of null
			// before CentreonResourceMapper.add receives them.
			CentreonResourceMapper.add(hostProperties, "maxCheckAttempts",
							StringUtils.toString(hostEntity.getMaxCheckAttempts(), null));
			CentreonResourceMapper.add(hostProperties, "checkInterval",
							StringUtils.toString(hostEntity.getCheckInterval(), null));
			CentreonResourceMapper.add(hostProperties, "LowFlapThreshold",
							StringUtils.toString(hostEntity.getLowFlapThreshold(), null));
			CentreonResourceMapper.add(hostProperties, "HighFlapThreshold",
							StringUtils.toString(hostEntity.getHighFlapThreshold(), null));
			CentreonResourceMapper.add(hostProperties, "freshnessThreshold",
							StringUtils.toString(hostEntity.getFreshnessThreshold(), null));
			CentreonResourceMapper.add(hostProperties, "retryCheckInterval",
							StringUtils.toString(hostEntity.getRetryInterval(), null));
			CentreonResourceMapper.add(hostProperties, "notificationInterval",
							StringUtils.toString(hostEntity.getNotificationInterval(), null));
			CentreonResourceMapper.add(hostProperties, "firstNotificationDelay",
							StringUtils.toString(hostEntity.getFirstNotificationDelay(), null));
			IStatusOwn statusOwn = host.getStatusOwn();
			// The raw state code is mapped twice, first by FactoryUtils.getStatus and then by the
			// host-specific converter. No try block surrounds it here, so any exception from the
			// conversion leaves the update and the remaining status fields are not set, unlike the
			// service path.
			statusOwn.setCurrentState(StatusConverter.transformEngineHostStatusToMapStatus(FactoryUtils
							.getStatus(hostEntity.getState())));
			statusOwn.setLastHardState(StatusConverter.transformEngineHostStatusToMapStatus(FactoryUtils
							.getStatus(hostEntity.getLastHardState())));
			statusOwn.setActiveChecksEnabled(hostEntity.getActiveChecks());
			statusOwn.setCheckInterval(hostEntity.getCheckInterval());
			statusOwn.setCheckCommand(hostEntity.getCheckCommand());
			statusOwn.setCheckPeriod(hostEntity.getCheckPeriod());
			// Boxed values are unwrapped with shortValue or intValue, so check type, max check
			// attempts, downtime depth, acknowledgement type, check attempt and state type must be
			// non-null for this update to finish.
			statusOwn.setCheckType(hostEntity.getCheckType().shortValue());
			statusOwn.setEventHandler(hostEntity.getEventHandler());
			statusOwn.setEventHandlerEnabled(hostEntity.getEventHandlerEnabled());
			// Failure prediction, modified attributes and perfdata processing are the only fields
			// null-checked in this block. When they are null, their setters are skipped and the
			// status keeps its earlier values.
			if (hostEntity.getFailurePrediction() != null)
				statusOwn.setFailurePredictionEnabled(hostEntity.getFailurePrediction());
			statusOwn.setFlapDetectionEnabled(hostEntity.getFlapDetection());
			statusOwn.setMaxCheckAttempts(hostEntity.getMaxCheckAttempts().shortValue());
			if (hostEntity.getModifiedAttributes() != null)
				statusOwn.setModifiedAttributes(hostEntity.getModifiedAttributes().intValue());
			statusOwn.setNotificationsEnabled(hostEntity.getNotify());
			statusOwn.setObsessOver(hostEntity.getObsessOverHost());
			statusOwn.setPassiveChecksEnabled(hostEntity.getPassiveChecks());
			statusOwn.setRetryInterval(hostEntity.getRetryInterval());
			statusOwn.setScheduledDowntimeDepth(hostEntity.getScheduledDowntimeDepth().shortValue());
			statusOwn.setShouldBeScheduled(hostEntity.getShouldBeScheduled());
			statusOwn.setAcknowledgementType(hostEntity.getAcknowledgementType().shortValue());
			statusOwn.setCurrentCheckAttempt(hostEntity.getCheckAttempt().shortValue());
			statusOwn.setCurrentNotificationNumber(hostEntity.getNotificationNumber());
			statusOwn.setExecutionTime(hostEntity.getExecutionTime());
			statusOwn.setFlapping(hostEntity.getFlapping());
			statusOwn.setHasBeenChecked(hostEntity.getChecked());
			// Each timestamp is converted to a Date via FactoryUtils before being stored in the
			// status.
			statusOwn.setLastCheck(FactoryUtils.getDateFromTimestamp(hostEntity.getLastCheck()));
			statusOwn.setLastHardStateChange(FactoryUtils.getDateFromTimestamp(hostEntity.getLastHardStateChange()));
			statusOwn.setLastNotification(FactoryUtils.getDateFromTimestamp(hostEntity.getLastNotification()));
			statusOwn.setLastStateChange(FactoryUtils.getDateFromTimestamp(hostEntity.getLastStateChange()));
			// Host-specific times (down, unreachable, up) are set here, where the service helper
			// sets critical, ok, unknown and warning times instead.
			statusOwn.setLastTimeDown(FactoryUtils.getDateFromTimestamp(hostEntity.getLastTimeDown()));
			statusOwn.setLastTimeUnreachable(FactoryUtils.getDateFromTimestamp(hostEntity.getLastTimeUnreachable()));
			statusOwn.setLastTimeUp(FactoryUtils.getDateFromTimestamp(hostEntity.getLastTimeUp()));
			statusOwn.setLastUpdate(FactoryUtils.getDateFromTimestamp(hostEntity.getLastUpdate()));
			statusOwn.setLatency(hostEntity.getLatency());
			statusOwn.setNextCheck(FactoryUtils.getDateFromTimestamp(hostEntity.getNextCheck()));
			// The host entity exposes the next notification as getNextHostNotification, whereas
			// services use getNextNotification.
			statusOwn.setNextNotification(FactoryUtils.getDateFromTimestamp(hostEntity.getNextHostNotification()));
			statusOwn.setNoMoreNotifications(hostEntity.getNoMoreNotifications());
			statusOwn.setOutput(hostEntity.getOutput());
			statusOwn.setPercentStateChange(hostEntity.getPercentStateChange());
			statusOwn.setAcknowledged(hostEntity.getAcknowledged());
			if (hostEntity.getProcessPerfdata() != null)
				statusOwn.setProcessPerformanceData(hostEntity.getProcessPerfdata());
			statusOwn.setPerfData(hostEntity.getPerfdata());
			statusOwn.setStateType(hostEntity.getStateType().shortValue());
		}
		return host;
	}

	/**
	 * Update a meta resource
	 */
	public MetaResource updateMetaResourceFromEntity(final ServiceS metaServiceEntity, MetaResource metaService) {
		// The meta service's status is refreshed only when the entity is enabled. The properties
		// below are written in every case, and setEnabled is never called on the meta resource.
		if (metaServiceEntity.isEnabled())
			updateOwnStatus(metaService.getStatusOwn(), metaServiceEntity);

		PropertiesTemplatable metaProperties = metaService.getProperties();

		// virtual service configuration
		metaProperties.put("metaActualId", String.valueOf(metaServiceEntity.getId().getServiceId()));
		// The underlying ids are stored as decimal strings. For example, service id 42 on host 7
		// gives metaActualId "42" and metaActualHostId "7".
		metaProperties.put("metaActualHostId", String.valueOf(metaServiceEntity.getId().getHostId()));
		// The meta name comes from the display name, while a plain service takes its name from
		// getDescription.
		metaProperties.put("name", metaServiceEntity.getDisplayName());
		metaProperties.put("description", metaServiceEntity.getDescription());
		// "activate" is written as the string form of the enabled flag, boxed first, as in the
		// poller mapping.
		metaProperties.put("activate", StringUtils.toString(Boolean.valueOf(metaServiceEntity.isEnabled())));

		return metaService;
	}

	/**
	 * Update service from the entity objects.
	 */
	public ServiceResource updateServiceResourceFromEntity(ServiceS serviceEntity, ServiceResource service) {
		PropertiesTemplatable serviceProperties = service.getProperties();
		// A service's "name" property is its description, because the entity has no separate name
		// field used here.
		serviceProperties.put("name", serviceEntity.getDescription());
		serviceProperties.put("activate", Boolean.toString(serviceEntity.isEnabled()));
		// The enabled flag is set before the branch below, but the branch tests the entity
		// directly. Either way, a disabled service keeps its previous status and configuration
		// properties.
		service.setEnabled(serviceEntity.isEnabled());
		if (serviceEntity.isEnabled()) {
			// The status is copied before the configuration properties, so an exception thrown
			// inside updateOwnStatus stops the properties below from being written.
			updateOwnStatus(service.getStatusOwn(), serviceEntity);

			// The service's obsess-over-service flag is stored under the key "obsessOverHost",
			// keeping the same key names as hosts.
			CentreonResourceMapper.add(serviceProperties, "obsessOverHost", serviceEntity.getObsessOverService());
			CentreonResourceMapper.add(serviceProperties, "checkEnabled", serviceEntity.getChecked());
			CentreonResourceMapper.add(serviceProperties, "checkFreshness", serviceEntity.getCheckFreshness());
			CentreonResourceMapper.add(serviceProperties, "ProcessPerfData", serviceEntity.getProcessPerfdata());
			CentreonResourceMapper.add(serviceProperties, "notificationEnabled", serviceEntity.getNotify());
			CentreonResourceMapper.add(serviceProperties, "eventHandledEnabled", serviceEntity.getEventHandlerEnabled());
			CentreonResourceMapper.add(serviceProperties, "activeChecksEnabled", serviceEntity.getActiveChecks());
			CentreonResourceMapper.add(serviceProperties, "passiveCheckEnabled", serviceEntity.getPassiveChecks());
			CentreonResourceMapper.add(serviceProperties, "FlapDetectionEnabled", serviceEntity.getFlapDetection());
			CentreonResourceMapper.add(serviceProperties, "retainStatusInformation",
							serviceEntity.getRetainStatusInformation());
			CentreonResourceMapper.add(serviceProperties, "retainNonStatusInformation",
							serviceEntity.getRetainNonstatusInformation());
			CentreonResourceMapper.add(serviceProperties, "commandLine", serviceEntity.getCommandLine());
			CentreonResourceMapper.add(serviceProperties, "checkCommand", serviceEntity.getCheckCommand());
			CentreonResourceMapper.add(serviceProperties, "maxCheckAttempts",
							StringUtils.toString(serviceEntity.getMaxCheckAttempts(), null));
			CentreonResourceMapper.add(serviceProperties, "checkInterval",
							StringUtils.toString(serviceEntity.getCheckInterval(), null));
			CentreonResourceMapper.add(serviceProperties, "LowFlapThreshold",
							StringUtils.toString(serviceEntity.getLowFlapThreshold(), null));
			CentreonResourceMapper.add(serviceProperties, "HighFlapThreshold",
							StringUtils.toString(serviceEntity.getHighFlapThreshold(), null));
			CentreonResourceMapper.add(serviceProperties, "freshnessThreshold",
							StringUtils.toString(serviceEntity.getFreshnessThreshold(), null));
			CentreonResourceMapper.add(serviceProperties, "retryCheckInterval",
							StringUtils.toString(serviceEntity.getRetryInterval(), null));
			CentreonResourceMapper.add(serviceProperties, "notificationInterval",
							StringUtils.toString(serviceEntity.getNotificationInterval(), null));
			CentreonResourceMapper.add(serviceProperties, "firstNotificationDelay",
							StringUtils.toString(serviceEntity.getFirstNotificationDelay(), null));
		}
		return service;
	}

	/**
	 * Looks up the poller by id in the registry's POLLER repository each time it is called. A
	 * RepositoryException is logged with the id and turned into a null result instead of being
	 * thrown.
	 */
	private PollerResource getPoller(long pollerId) {
		PollerResource poller = null;
		try {
			// The repository is fetched from the registry on every call rather than kept in a
			// field.
			IModelRepository<PollerResource> repo = repositoryRegister.getRepository(Resource.POLLER);
			poller = repo.getById(pollerId);
		} catch (RepositoryException e) {
			logger.error("Poller not found : {} ", pollerId, e);
		}
		return poller;
	}

	/**
	 * Copies a service entity's runtime state into a status object and serves both plain services
	 * and meta services. Callers invoke it only when the entity is enabled.
	 */
	private void updateOwnStatus(IStatusOwn statusOwn, ServiceS serviceEntity) {
		// If mapping the state code throws IllegalStateException, it is logged with the service
		// description, service id and raw state, and the copy continues. If the first conversion
		// throws, neither state is updated; if only the second throws, the current state is new
		// and the last hard state is old.
		try {
			statusOwn.setCurrentState(StatusConverter.transformEngineServiceStatusToMapStatus(FactoryUtils
							.getStatus(serviceEntity.getState())));
			statusOwn.setLastHardState(StatusConverter.transformEngineServiceStatusToMapStatus(FactoryUtils
							.getStatus(serviceEntity.getLastHardState())));
		} catch (IllegalStateException e) {
			logger.error("Undefined status for service {} (id: {}). Status id: {}", serviceEntity.getDescription(),
							serviceEntity.getId().getServiceId(), serviceEntity.getState(), e);
		}
		// As in the host path, the boxed fields unwrapped with shortValue here must be non-null,
		// or the copy stops partway through.
		statusOwn.setAcknowledgementType(serviceEntity.getAcknowledgementType().shortValue());
		statusOwn.setActiveChecksEnabled(serviceEntity.getActiveChecks());
		statusOwn.setCheckCommand(serviceEntity.getCheckCommand());
		statusOwn.setCheckInterval(serviceEntity.getCheckInterval());
		statusOwn.setCheckPeriod(serviceEntity.getCheckPeriod());
		statusOwn.setCheckType(serviceEntity.getCheckType().shortValue());
		statusOwn.setCurrentCheckAttempt(serviceEntity.getCheckAttempt().shortValue());
		statusOwn.setCurrentNotificationNumber(serviceEntity.getNotificationNumber());
		statusOwn.setEventHandler(serviceEntity.getEventHandler());
		// Event-handler-enabled is null-checked for services, unlike the host path, which sets it
		// unconditionally. When it is null, the earlier value is kept.
		if (serviceEntity.getEventHandlerEnabled() != null)
			statusOwn.setEventHandlerEnabled(serviceEntity.getEventHandlerEnabled());
		statusOwn.setExecutionTime(serviceEntity.getExecutionTime());
		// Like event-handler-enabled, a null failure-prediction flag is skipped so the previous
		// status value survives.
		if (serviceEntity.getFailurePrediction() != null)
			statusOwn.setFailurePredictionEnabled(serviceEntity.getFailurePrediction());
		statusOwn.setFlapDetectionEnabled(serviceEntity.getFlapDetection());
		statusOwn.setFlapping(serviceEntity.getFlapping());
		statusOwn.setHasBeenChecked(serviceEntity.getChecked());
		statusOwn.setLastCheck(FactoryUtils.getDateFromTimestamp(serviceEntity.getLastCheck()));
		statusOwn.setLastHardStateChange(FactoryUtils.getDateFromTimestamp(serviceEntity.getLastHardStateChange()));
		statusOwn.setLastNotification(FactoryUtils.getDateFromTimestamp(serviceEntity.getLastNotification()));
		statusOwn.setLastStateChange(FactoryUtils.getDateFromTimestamp(serviceEntity.getLastStateChange()));
		// Service-specific last times (critical, ok, unknown, warning) take the place of the
		// host's down, unreachable and up times.
		statusOwn.setLastTimeCritical(FactoryUtils.getDateFromTimestamp(serviceEntity.getLastTimeCritical()));
		statusOwn.setLastTimeOk(FactoryUtils.getDateFromTimestamp(serviceEntity.getLastTimeOk()));
		statusOwn.setLastTimeUnknown(FactoryUtils.getDateFromTimestamp(serviceEntity.getLastTimeUnknown()));
		statusOwn.setLastTimeWarning(FactoryUtils.getDateFromTimestamp(serviceEntity.getLastTimeWarning()));
		statusOwn.setLastUpdate(FactoryUtils.getDateFromTimestamp(serviceEntity.getLastUpdate()));
		statusOwn.setLatency(serviceEntity.getLatency());
		statusOwn.setMaxCheckAttempts(serviceEntity.getMaxCheckAttempts().shortValue());
		// A null modified-attributes value is skipped instead of being unwrapped with intValue,
		// which would throw.
		if (serviceEntity.getModifiedAttributes() != null)
			statusOwn.setModifiedAttributes(serviceEntity.getModifiedAttributes().intValue());
		statusOwn.setNextCheck(FactoryUtils.getDateFromTimestamp(serviceEntity.getNextCheck()));
		statusOwn.setNextNotification(FactoryUtils.getDateFromTimestamp(serviceEntity.getNextNotification()));
		statusOwn.setNoMoreNotifications(serviceEntity.getNoMoreNotifications());
		statusOwn.setNotificationsEnabled(serviceEntity.getNotify());
		statusOwn.setObsessOver(serviceEntity.getObsessOverService());
		statusOwn.setOutput(serviceEntity.getOutput());
		statusOwn.setPassiveChecksEnabled(serviceEntity.getPassiveChecks());
		statusOwn.setPercentStateChange(serviceEntity.getPercentStateChange());
		statusOwn.setPerfData(serviceEntity.getPerfdata());
		statusOwn.setAcknowledged(serviceEntity.getAcknowledged());
		// A null perfdata-processing flag is skipped, leaving the status's earlier value in place.
		if (serviceEntity.getProcessPerfdata() != null)
			statusOwn.setProcessPerformanceData(serviceEntity.getProcessPerfdata());
		statusOwn.setRetryInterval(serviceEntity.getRetryInterval());
		// Downtime depth is narrowed to short, like check type, attempts, acknowledgement type and
		// state type, so the value passes through shortValue unchanged only while it stays within
		// the short range.
		statusOwn.setScheduledDowntimeDepth(serviceEntity.getScheduledDowntimeDepth().shortValue());
		statusOwn.setShouldBeScheduled(serviceEntity.getShouldBeScheduled());
		// State type is the last field copied, so a failure in any earlier unwrapping leaves it
		// unchanged.
		statusOwn.setStateType(serviceEntity.getStateType().shortValue());
	}
}
