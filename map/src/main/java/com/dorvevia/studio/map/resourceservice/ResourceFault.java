/*
 * Defines the checked exception a web service operation throws to report a fault, optionally
 * carrying a MapServerFault as the fault detail. JAX-WS maps it through @WebFault and
 * getFaultInfo.
 */
package com.dorvevia.studio.map.resourceservice;

import com.dorvevia.studio.map.commons.MapServerFault;

import javax.xml.ws.WebFault;

/**
 * name and targetNamespace give the fault detail element's XML name and namespace, which are those
 * of the commons package.
 */
@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class ResourceFault extends Exception
{
	private MapServerFault mapServerFault;

	public ResourceFault()
	{
		super();
	}

	public ResourceFault(String message)
	{
		super(message);
	}

	public ResourceFault(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ResourceFault(String message, MapServerFault mapServerFault)
	{
		super(message);
		this.mapServerFault = mapServerFault;
	}

	public ResourceFault(String message, MapServerFault mapServerFault, Throwable cause)
	{
		super(message, cause);
		this.mapServerFault = mapServerFault;
	}

	/**
	 * Returns null when the exception was built with one of the first three constructors, because
	 * only the two constructors taking a MapServerFault set the field.
	 */
	public MapServerFault getFaultInfo()
	{
		return this.mapServerFault;
	}
}
