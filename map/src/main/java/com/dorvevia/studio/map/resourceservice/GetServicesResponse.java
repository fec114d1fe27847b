/*
 * Builds the getServicesResponse element, which returns full service DTOs.
 */
package com.dorvevia.studio.map.resourceservice;

import com.dorvevia.studio.map.resource.ResourceServiceDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "service" })
@XmlRootElement(name = "getServicesResponse")
public class GetServicesResponse
{

	// Named in the singular, so each entry marshals as a service element. Renaming the field also
	// changes the XML element name and the propOrder entry.
	protected List<ResourceServiceDto> service;

	public List<ResourceServiceDto> getService()
	{
		if (service == null)
		{
			service = new ArrayList<ResourceServiceDto>();
		}
		return this.service;
	}

}
