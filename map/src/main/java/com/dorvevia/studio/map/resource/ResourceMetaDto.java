/*
 * Maps a meta-service resource whose only own content is a list of metrics.
 */
package com.dorvevia.studio.map.resource;

import com.dorvevia.studio.map.status.MetricDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceMetaDto", propOrder =
{ "metrics" })
public class ResourceMetaDto extends ResourceDto
{

	protected List<MetricDto> metrics;

	public List<MetricDto> getMetrics()
	{
		// Lazily creates the list so callers can add metrics directly. No setter exists, so this
		// list is the only way to fill it.
		if (metrics == null)
		{
			metrics = new ArrayList<MetricDto>();
		}
		return this.metrics;
	}

}
