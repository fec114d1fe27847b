/*
 * Builds the getBasResponse element, which returns the matched resources as a list of ba elements.
 */
package com.dorvevia.studio.map.resourceservice;

import com.dorvevia.studio.map.resource.ResourceBaDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "ba" })
@XmlRootElement(name = "getBasResponse")
public class GetBasResponse
{

	protected List<ResourceBaDto> ba;

	public List<ResourceBaDto> getBa()
	{
		// Returns the live list, creating it empty when null, so a response built with no results
		// marshals with no ba elements.
		if (ba == null)
		{
			ba = new ArrayList<ResourceBaDto>();
		}
		return this.ba;
	}

}
