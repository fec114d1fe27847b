/*
 * Builds the getHostsResponse element, listing full host DTOs under hosts elements.
 */
package com.dorvevia.studio.map.resourceservice;

import com.dorvevia.studio.map.resource.ResourceHostDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "hosts" })
@XmlRootElement(name = "getHostsResponse")
public class GetHostsResponse
{

	protected List<ResourceHostDto> hosts;

	public List<ResourceHostDto> getHosts()
	{
		// Turns a null field into an empty list, so getHosts never returns null.
		if (hosts == null)
		{
			hosts = new ArrayList<ResourceHostDto>();
		}
		return this.hosts;
	}

}
