/*
 * Maps a host resource carrying its check output, its own status, the services it contains and its
 * metrics. The XML elements appear in propOrder order. Any new mapped field must also be added to
 * propOrder, or JAXB context creation fails.
 */
package com.dorvevia.studio.map.resource;

import com.dorvevia.studio.map.status.MetricDto;
import com.dorvevia.studio.map.status.StatusDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceHostDto", propOrder =
{ "output", "ownStatus", "services", "metrics" })
public class ResourceHostDto extends ResourceDto
{

	// required = true marks output and ownStatus as mandatory elements in the schema, but the
	// setters do not check for null.
	@XmlElement(required = true)
	protected String output;
	@XmlElement(required = true)
	protected StatusDto ownStatus;
	// Holds full service DTOs, unlike the id lists used by the group DTOs. Lazily created in
	// getServices.
	protected List<ResourceServiceDto> services;
	protected List<MetricDto> metrics;

	public String getOutput()
	{
		return this.output;
	}

	public void setOutput(String value)
	{
		this.output = value;
	}

	public StatusDto getOwnStatus()
	{
		return this.ownStatus;
	}

	public void setOwnStatus(StatusDto value)
	{
		this.ownStatus = value;
	}

	public List<ResourceServiceDto> getServices()
	{
		// An absent element leaves the field null. The first call here replaces it with an empty
		// list, and later calls return that same list.
		if (null == services)
		{
			services = new ArrayList<ResourceServiceDto>();
		}
		return this.services;
	}

	public List<MetricDto> getMetrics()
	{
		if (metrics == null)
		{
			metrics = new ArrayList<MetricDto>();
		}
		return this.metrics;
	}

}
