/*
 * Builds the getServiceGroupsResponse element, holding each returned service group as a
 * ResourceServiceGroupDto with its member service ids.
 */
package com.dorvevia.studio.map.resourceservice;

import com.dorvevia.studio.map.resource.ResourceServiceGroupDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "serviceGroups" })
@XmlRootElement(name = "getServiceGroupsResponse")
public class GetServiceGroupsResponse
{

	protected List<ResourceServiceGroupDto> serviceGroups;

	public List<ResourceServiceGroupDto> getServiceGroups()
	{
		// A null field, as after unmarshalling a response with no results, becomes an empty list
		// here instead of a null return.
		if (serviceGroups == null)
		{
			serviceGroups = new ArrayList<ResourceServiceGroupDto>();
		}
		return this.serviceGroups;
	}

}
