/*
 * Builds the getPollers request element with poller ids and the include-children flag.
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
@XmlRootElement(name = "getPollers")
public class GetPollers
{

	@XmlElement(type = Long.class)
	protected List<Long> ids;
	// Primitive field, so false both on construction and when unmarshalled XML omits it.
	protected boolean includeChildren;

	public List<Long> getIds()
	{
		if (ids == null)
		{
			ids = new ArrayList<Long>();
		}
		return this.ids;
	}

	// Returns the stored flag. It has no unset state, unlike the lazily created ids list.
	public boolean isIncludeChildren()
	{
		return includeChildren;
	}

	public void setIncludeChildren(boolean value)
	{
		this.includeChildren = value;
	}

}
