/*
 * Maps a resource that holds KPI children, serialized as a list of kpis elements after the fields
 * inherited from ResourceDto.
 */
package com.dorvevia.studio.map.resource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceBaDto", propOrder =
{ "kpis" })
@XmlSeeAlso(
{ ResourceKpiDto.class })
public class ResourceBaDto extends ResourceDto
{

	// Stays null after unmarshalling when no kpis element is present; getKpis turns that into an
	// empty list.
	protected List<ResourceKpiDto> kpis;

	public List<ResourceKpiDto> getKpis()
	{
		// There is no setter, so callers add to the returned live list, which is the same object
		// the marshaller reads.
		if (kpis == null)
		{
			kpis = new ArrayList<ResourceKpiDto>();
		}
		return this.kpis;
	}

}
