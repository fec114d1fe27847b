/*
 * Builds the getHostGroupsResponse element, holding each returned host group as a
 * ResourceHostGroupDto.
 */
package com.dorvevia.studio.map.resourceservice;

import com.dorvevia.studio.map.resource.ResourceHostGroupDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "hostGroups" })
@XmlRootElement(name = "getHostGroupsResponse")
public class GetHostGroupsResponse
{

	protected List<ResourceHostGroupDto> hostGroups;

	public List<ResourceHostGroupDto> getHostGroups()
	{
		// Creates the list on first access, so callers can add groups without a null check. Later
		// calls return the same list.
		if (hostGroups == null)
		{
			hostGroups = new ArrayList<ResourceHostGroupDto>();
		}
		return this.hostGroups;
	}

}
