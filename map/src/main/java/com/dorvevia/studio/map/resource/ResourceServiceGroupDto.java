/*
 * Maps a service group that refers to its member services by id.
 */
package com.dorvevia.studio.map.resource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceServiceGroupDto", propOrder =
{ "services" })
public class ResourceServiceGroupDto extends ResourceDto
{

	// Each Long becomes one services element. Unlike ResourceHostDto.services, these are ids and
	// not nested service DTOs.
	@XmlElement(type = Long.class)
	protected List<Long> services;

	public List<Long> getServices()
	{
		if (services == null)
		{
			services = new ArrayList<Long>();
		}
		return this.services;
	}

}
