/*
 * Maps a service resource with its check output, its own status and its metrics, written in that
 * element order. Its fields match ResourceHostDto except that it has no services list.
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
@XmlType(name = "ResourceServiceDto", propOrder =
{ "output", "ownStatus", "metrics" })
public class ResourceServiceDto extends ResourceDto
{

	// Declared mandatory in the generated schema. Nothing in this class enforces that, so a null
	// output still marshals without a check here.
	@XmlElement(required = true)
	protected String output;
	@XmlElement(required = true)
	protected StatusDto ownStatus;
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
		return ownStatus;
	}

	public void setOwnStatus(StatusDto value)
	{
		this.ownStatus = value;
	}

	public List<MetricDto> getMetrics()
	{
		// On the first call with a null field, for example after unmarshalling XML without metrics
		// elements, this stores and returns a new empty list.
		if (metrics == null)
		{
			metrics = new ArrayList<MetricDto>();
		}
		return this.metrics;
	}

}
