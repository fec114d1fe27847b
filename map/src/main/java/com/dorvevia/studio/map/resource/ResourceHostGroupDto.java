/*
 * Maps a host group that refers to its member hosts by id rather than by embedding host DTOs.
 */
package com.dorvevia.studio.map.resource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceHostGroupDto", propOrder =
{ "hosts" })
public class ResourceHostGroupDto extends ResourceDto
{

	// type = Long.class binds each list entry as one long-valued hosts element. Getting an empty
	// list from getHosts, for example, writes no hosts elements.
	@XmlElement(type = Long.class)
	protected List<Long> hosts;

	public List<Long> getHosts()
	{
		if (hosts == null)
		{
			hosts = new ArrayList<Long>();
		}
		return this.hosts;
	}

}
