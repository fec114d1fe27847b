/*
 * Lets an element point to one monitored resource through typed id fields, chosen by
 * getResourceType(). assignIdFromLegacyResourceId spreads a single legacy id into the fields that
 * match the resource type. extractResourceId is its inverse and rebuilds that single id. The
 * SERVICE case is the only one that uses two fields, host and service, which StudioId splits and
 * merges.
 */
package com.dorvevia.studio.map.server.rest.api.dto;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;

import java.util.Optional;

public interface ElementWithResource {

	Resource getResourceType();

	Long getHostGroupId();

	void setHostGroupId(Long hostGroupId);

	Long getHostId();

	void setHostId(Long hostId);

	Long getServiceGroupId();

	void setServiceGroupId(Long serviceGroupId);

	Long getServiceId();

	void setServiceId(Long serviceId);

	Long getMetaServiceId();

	void setMetaServiceId(Long metaServiceId);

	Long getBusinessActivityId();

	void setBusinessActivityId(Long businessActivityId);

	/**
	 * A null getResourceType() makes the switch throw NullPointerException, and an unlisted type
	 * throws ResourceNotFoundException. Fields that belong to other types are left untouched.
	 */
	default void assignIdFromLegacyResourceId(final Long resourceId) {
		switch (this.getResourceType()) {
		case HOST_GROUP:
			this.setHostGroupId(resourceId);
			break;

		case HOST:
			this.setHostId(resourceId);
			break;

		case SERVICE_GROUP:
			this.setServiceGroupId(resourceId);
			break;

		case SERVICE:
			// A SERVICE resource id packs both a host id and a service id; StudioId splits it, and
			// both parts are set.
			final long hostId = StudioId.unmergeHost(resourceId);
			final long serviceId = StudioId.unmergeService(resourceId);
			this.setHostId(hostId);
			this.setServiceId(serviceId);
			break;

		case META_SERVICE:
			this.setMetaServiceId(resourceId);
			break;

		case BUSINESS_ACTIVITY:
			this.setBusinessActivityId(resourceId);
			break;

		default:
			throw new ResourceNotFoundException("Element's resource type unknown - " + this.getResourceType());
		}
	}

	/**
	 * Returns the id of the field that matches the resource type, and throws
	 * ResourceNotFoundException when that field is null.
	 */
	default long extractResourceId() {
		switch (this.getResourceType()) {
		case HOST_GROUP:
			return Optional.ofNullable(this.getHostGroupId()).orElseThrow(
					() -> new ResourceNotFoundException("HostGroupId should be assigned to HostGroup resource"));

		case HOST:
			return Optional.ofNullable(this.getHostId())
					.orElseThrow(() -> new ResourceNotFoundException("HostId should be assigned to Host resource"));

		case SERVICE_GROUP:
			return Optional.ofNullable(this.getServiceGroupId()).orElseThrow(
					() -> new ResourceNotFoundException("ServiceGroupId should be assigned to ServiceGroup resource"));

		case SERVICE:
			if (null != this.getHostId() && null != this.getServiceId()) {
				// Both ids are narrowed with intValue() before StudioId.mergeResource packs them
				// back into one value.
				return StudioId.mergeResource(this.getHostId().intValue(), this.getServiceId().intValue());
			} else {
				throw new ResourceNotFoundException("HostId and ServiceId should be assigned to Service resource");
			}

		case META_SERVICE:
			return Optional.ofNullable(this.getMetaServiceId()).orElseThrow(
					() -> new ResourceNotFoundException("MetaServiceId should be assigned to MetaService resource"));

		case BUSINESS_ACTIVITY:
			return Optional.ofNullable(this.getBusinessActivityId()).orElseThrow(() -> new ResourceNotFoundException(
					"BusinessActivityId should be assigned to BusinessActivity resource"));

		default:
			throw new ResourceNotFoundException("Element's resource type unknown - " + this.getResourceType());
		}
	}

}
