/*
 * Builds the getMetaServicesResponse element, whose only content is a list of ResourceMetaDto
 * results.
 */
package com.dorvevia.studio.map.resourceservice;

import com.dorvevia.studio.map.resource.ResourceMetaDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "metaServices" })
@XmlRootElement(name = "getMetaServicesResponse")
public class GetMetaServicesResponse
{

	protected List<ResourceMetaDto> metaServices;

	public List<ResourceMetaDto> getMetaServices()
	{
		// Lazily allocates the list. The marshaller and callers then share this one instance.
		if (metaServices == null)
		{
			metaServices = new ArrayList<ResourceMetaDto>();
		}
		return this.metaServices;
	}

}
