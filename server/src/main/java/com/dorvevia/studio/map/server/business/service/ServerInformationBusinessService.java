package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.service.model.Version;

import java.util.Map;

/**
 * This service is used to manipulate the Studio Map server's information.
 */
public interface ServerInformationBusinessService {

	/**
	 * Returns the information about the server.
	 * 
	 * @return
	 */
	Map<String, String> getServerInformations();

	/**
	 * Returns the authentication variables for a user account.
	 * 
	 * @return
	 */
	Map<String, String> getAuthInformations();

	/**
	 * Indicates the server's version.
	 * 
	 * @return
	 */
	Version getServerVersion();

}
