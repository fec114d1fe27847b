package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.service.exception.AuthenticationException;
import com.dorvevia.studio.map.server.session.StudioSession;

/**
 * Handles authentication for connecting and for API calls.
 */
public interface AuthenticationBusinessService {

	/**
	 * Tries to authenticate with the external Centreon authentication API.
	 * 
	 * @param username
	 * @param password
	 * @return
	 * @throws Exception
	 */
	String centreonAuthenticationAPI(String username, String password)
			throws Exception;

	/**
	 * Breaks a connection.
	 * 
	 * @param context
	 *            : The context to break
	 */
	void disconnect(StudioSession context);

	/**
	 * Authenticates an account and initiates a connection.
	 * 
	 * @param userName
	 *            : username for authentication.
	 * @param password
	 *            : password for authentication.
	 * @param disconnectPreviousPossibleClient
	 *            : whether to disconnect a potential previous connection.
	 * @return the created session
	 * @throws AuthenticationException
	 */
	StudioSession authenticate(String userName, String password,
			boolean disconnectPreviousPossibleClient)
			throws AuthenticationException;

	/**
	 * Returns an authenticated session, if it already exists. Returns null
	 * otherwise.
	 * 
	 * @param userName
	 * @param centreonApiKey
	 * @return
	 * @throws AuthenticationException
	 */
	StudioSession getConnectedAccountSession(String userName,
			String centreonApiKey) throws AuthenticationException;

	/**
	 * Returns a session if none exists for this account.
	 * 
	 * @param sessionId
	 * @param userName
	 * @param centreonApiKey
	 * @param disconnectPreviousPossibleClient
	 * @param firstConnectionInStandalone
	 * @return
	 * @throws AuthenticationException
	 */
	StudioSession authenticate(String sessionId, String userName,
			String centreonApiKey, boolean disconnectPreviousPossibleClient,
			boolean firstConnectionInStandalone) throws AuthenticationException;

	/**
	 * Authentication between slave and master
	 * 
	 * @throws Exception
	 */
	String authenticateWithInternalUser() throws Exception;

	/**
	 * Verifies if an account is already connected.
	 * 
	 * @param userName
	 * @return
	 * @throws AuthenticationException
	 */
	boolean isAccountAlreadyConnected(String userName)
			throws AuthenticationException;

	/**
	 * Indicates the server's version.
	 * 
	 * @return
	 */
	String getServerVersion();
}
