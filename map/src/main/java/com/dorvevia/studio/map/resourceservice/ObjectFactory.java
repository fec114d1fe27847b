/*
 * Gives JAXB one create method for each request and response wrapper in this package, so a context
 * built from the package binds every operation's messages. Each method returns a fresh instance
 * whose lists are still null and whose flags are false.
 */
package com.dorvevia.studio.map.resourceservice;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{

	public ObjectFactory()
	{
	}

	/**
	 * No arguments and no defaults applied. The caller then fills ids through getIds and sets
	 * includeChildren.
	 */
	public GetHosts createGetHosts()
	{
		return new GetHosts();
	}

	public GetHostsResponse createGetHostsResponse()
	{
		return new GetHostsResponse();
	}

	public GetHostGroups createGetHostGroups()
	{
		return new GetHostGroups();
	}

	public GetHostGroupsResponse createGetHostGroupsResponse()
	{
		return new GetHostGroupsResponse();
	}

	public GetMetaServices createGetMetaServices()
	{
		return new GetMetaServices();
	}

	public GetMetaServicesResponse createGetMetaServicesResponse()
	{
		return new GetMetaServicesResponse();
	}

	public GetServiceGroups createGetServiceGroups()
	{
		return new GetServiceGroups();
	}

	public GetServiceGroupsResponse createGetServiceGroupsResponse()
	{
		return new GetServiceGroupsResponse();
	}

	public GetPollers createGetPollers()
	{
		return new GetPollers();
	}

	public GetPollersResponse createGetPollersResponse()
	{
		return new GetPollersResponse();
	}

	public GetBas createGetBas()
	{
		return new GetBas();
	}

	public GetBasResponse createGetBasResponse()
	{
		return new GetBasResponse();
	}

	public GetServices createGetServices()
	{
		return new GetServices();
	}

	public GetServicesResponse createGetServicesResponse()
	{
		return new GetServicesResponse();
	}
}
