/*
 * Builds the getPollersResponse element, holding the returned pollers as ResourcePollerDto
 * entries.
 */
package com.dorvevia.studio.map.resourceservice;

import com.dorvevia.studio.map.resource.ResourcePollerDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "pollers" })
@XmlRootElement(name = "getPollersResponse")
public class GetPollersResponse
{

	protected List<ResourcePollerDto> pollers;

	public List<ResourcePollerDto> getPollers()
	{
		// Creates an empty list when none exists yet, so adding pollers never needs a null check.
		if (pollers == null)
		{
			pollers = new ArrayList<ResourcePollerDto>();
		}
		return this.pollers;
	}

}
