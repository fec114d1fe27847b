/*
 * Builds the getServiceGroups request element, with service group ids followed by the
 * include-children flag.
 */
package com.dorvevia.studio.map.resourceservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "ids", "includeChildren" })
@XmlRootElement(name = "getServiceGroups")
public class GetServiceGroups
{

	// One long element per entry. The list is reached only through getIds, which allocates it on
	// first use.
	@XmlElement(type = Long.class)
	protected List<Long> ids;
	// Primitive boolean: written on every marshal, and false when absent on unmarshal.
	protected boolean includeChildren;

	public List<Long> getIds()
	{
		if (ids == null)
		{
			ids = new ArrayList<Long>();
		}
		return this.ids;
	}

	/**
	 * Gets the value of the includeChildren property.
	 * 
	 */
	public boolean isIncludeChildren()
	{
		return includeChildren;
	}

	/**
	 * Sets the value of the includeChildren property.
	 * 
	 */
	public void setIncludeChildren(boolean value)
	{
		this.includeChildren = value;
	}

}
