package com.dorvevia.studio.client.authentication.messages;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

/**
 * Messages for authentication plugin.
 * 
 * 
 */
public class AuthenticationMessages extends ModelUiMessages {

	/**
	 * Profile creation button.
	 */
	public static String createProfile;

	/**
	 * Proxy creation button.
	 */
	public static String createProxy;

	/**
	 * Server creation button.
	 */
	public static String createServer;

	/**
	 * Error message on validation.
	 */
	public static String errorPasswordAndNoLogin;

	/**
	 * Address label.
	 */
	public static String labelAddress;

	/**
	 * Auto-login label.
	 */
	public static String labelAutologin;

	/**
	 * Delay label.
	 */
	public static String labelDelay;

	/**
	 * Login label.
	 */
	public static String labelLogin;

	/**
	 * Need authentication label.
	 */
	public static String labelNeedAuthentication;

	/**
	 * Password label.
	 */
	public static String labelPassword;

	/**
	 * Port label.
	 */
	public static String labelPort;

	/**
	 * Profile name label.
	 */
	public static String labelProfile;

	/**
	 * Profiles label.
	 */
	public static String labelProfiles;

	/**
	 * Proxies label.
	 */
	public static String labelProxies;

	/**
	 * Servers label.
	 */
	public static String labelServers;

	/**
	 * URL label.
	 */
	public static String labelUrl;

	/**
	 * Use secured connexion label.
	 */
	public static String labelUseSecureConnexion;

	/**
	 * Use current session label.
	 */
	public static String labelUseWidowSession;

	/**
	 * Connection label.
	 */
	public static String labelConnection;

	/**
	 * Save password label.
	 */
	public static String labelSavePassword;

	/**
	 * Confirm profile deletion label.
	 */
	public static String confirmProfileDeletion;

	/**
	 * Proxy login label.
	 */
	public static String proxyLogin;

	/**
	 * Proxy password label.
	 */
	public static String proxyPassword;

	/**
	 * Proxy address label.
	 */
	public static String proxyAddress;

	/**
	 * "Use proxy for internet access".
	 */
	public static String useProxyForInternet;

	/**
	 * "Use proxy for server access".
	 */
	public static String useProxyForServer;

	/**
	 * Timezone property label.
	 */
	public static String timezone;

	/**
	 * Welcome message.
	 */
	public static String messageWelcome;

	/**
	 * Last connexion property name.
	 */
	public static String propertyLastConnexion;

	/**
	 * Semi-auto connexion radio: Show login form and auto select last profile.
	 */
	public static String pref_connexion_radio_semiauto;

	/**
	 * Full-auto connexion radio: Auto select and connect to last profile.
	 */
	public static String pref_connexion_radio_auto;

	/**
	 * Connexion section title.
	 */
	public static String pref_connexion_title;

	/**
	 * Save profiles error.
	 */
	public static String errorSaveProfiles;

	/**
	 * Connect keyword.
	 */
	public static String keywordConnect;

	/**
	 * Disconnect keyword.
	 */
	public static String keywordDisconnect;

	/**
	 * Connecting keyword.
	 */
	public static String keywordConnecting;

	/**
	 * Profile test success.
	 */
	public static String testProfileSuccess;

	/**
	 * Profile test: proxy needs authentication.
	 */
	public static String testProfileProxyNeedAuth;

	/**
	 * Profile test fail authentication.
	 */
	public static String testProfileFailAuthenticate;

	/**
	 * Profile test fail resolving proxy.
	 */
	public static String testProfileFailResolveProxy;

	/**
	 * Profile test fail proxy connection.
	 */
	public static String testProfileFailConnectProxy;

	/**
	 * Profile test fail server connection.
	 */
	public static String testProfileFailConnectServer;

	/**
	 * Profile test fail connecting server.
	 */
	public static String testProfileFailConnectionRefused;

	/**
	 * Generic error message.
	 */
	public static String error;

	/**
	 * Logout confirmation.
	 */
	public static String logoutConfirmationMessage;

	/**
	 * Login canceled.
	 */
	public static String loginCanceled;

	/**
	 * Disconnected by another user.
	 */
	public static String disconnectedByAnotherUserMessage;

	/**
	 * The software is updating.
	 */
	public static String updateInProgress;

	/**
	 * The software update is needed.
	 */
	public static String updateServerNeeded;

	/**
	 * License problem.
	 */
	public static String licenseProblem;

	/**
	 * Logout another user confirmation.
	 */
	public static String logoutOtherUserConfirmation;

	static {
		NLS.initializeMessages(AuthenticationMessages.class.getPackage().getName() + ".messages", AuthenticationMessages.class); //$NON-NLS-1$
	}
}
