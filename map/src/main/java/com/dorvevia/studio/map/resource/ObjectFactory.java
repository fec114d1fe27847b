/*
 * Gives JAXB one factory method per resource DTO class, so building a context from this package
 * registers the whole resource type tree. Each create method returns a new, empty instance with
 * every field null until set or lazily filled.
 */
package com.dorvevia.studio.map.resource;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{

	public ObjectFactory()
	{

	}

	public ResourceDto createResourceDto()
	{
		return new ResourceDto();
	}

	public ResourceHostGroupDto createResourceHostGroupDto()
	{
		return new ResourceHostGroupDto();
	}

	public ResourcePollerDto createResourcePollerDto()
	{
		return new ResourcePollerDto();
	}

	public ResourceHostDto createResourceHostDto()
	{
		return new ResourceHostDto();
	}

	public ResourceServiceGroupDto createResourceServiceGroupDto()
	{
		return new ResourceServiceGroupDto();
	}

	public ResourceServiceDto createResourceServiceDto()
	{
		return new ResourceServiceDto();
	}

	public ResourceMetaDto createResourceMetaDto()
	{
		return new ResourceMetaDto();
	}

	public ResourceBaDto createResourceBaDto()
	{
		return new ResourceBaDto();
	}

	public ResourceKpiDto createResourceKpiDto()
	{
		return new ResourceKpiDto();
	}
}
