package com.dorvevia.studio.client.authentication.model;

import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.authentication.model.object.Proxy;
import com.dorvevia.studio.client.authentication.model.object.Server;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

import java.util.Date;

/**
 * Property descriptors to read/write Authentication object properties.
 * 
 * 
 */
public final class AuthenticationPropertyDescriptors extends PropertyDescriptors {
	/**
	 * url ID.
	 */
	public static final PropertyDescriptor<String> URL = new PropertyDescriptor<String>("url", AuthenticationMessages.labelUrl, String.class, "/", false); //$NON-NLS-1$

	/**
	 * pwd ID.
	 */
	public static final PropertyDescriptor<String> PWD = new PropertyDescriptor<String>("password", AuthenticationMessages.labelPassword, String.class, "", false); //$NON-NLS-1$

	/**
	 * port ID.
	 */
	public static final PropertyDescriptor<Integer> PORT = new PropertyDescriptor<Integer>("port", AuthenticationMessages.labelPort, Integer.class, 8080, false); //$NON-NLS-1$

	/**
	 * email ID.
	 */
	public static final PropertyDescriptor<String> EMAIL = new PropertyDescriptor<String>("email", "email", String.class, "", false);

	/**
	 * login ID.
	 */
	public static final PropertyDescriptor<String> LOGIN = new PropertyDescriptor<String>("login", AuthenticationMessages.labelLogin, String.class, "", false);

	/**
	 * proxy ID.
	 */
	public static final PropertyDescriptor<Proxy> PROXY = new PropertyDescriptor<Proxy>("proxy", AuthenticationMessages.labelProxies, Proxy.class, null, false);

	/**
	 * server ID.
	 */
	public static final PropertyDescriptor<Server> SERVER = new PropertyDescriptor<Server>("server", AuthenticationMessages.labelServers, Server.class, null, false);

	/**
	 * useSSL ID.
	 */
	public static final PropertyDescriptor<Boolean> USE_SSL = new PropertyDescriptor<Boolean>("useSSL", AuthenticationMessages.labelUseSecureConnexion, Boolean.class, Boolean.FALSE, false);

	/**
	 * session ID.
	 */
	public static final PropertyDescriptor<String> SESSION = new PropertyDescriptor<String>("session", "Session", String.class, "", false);

	/**
	 * timezone ID.
	 */
	public static final PropertyDescriptor<String> TIMEZONE = new PropertyDescriptor<String>("timezone", AuthenticationMessages.timezone, String.class, "", false); //$NON-NLS-1$

	/**
	 * proxyPort ID.
	 */
	public static final PropertyDescriptor<Integer> PROXY_PORT = new PropertyDescriptor<Integer>("proxyPort", AuthenticationMessages.labelPort, Integer.class, 3128,
		false);

	/**
	 * proxy login ID.
	 */
	public static final PropertyDescriptor<String> PROXY_LOGIN = new PropertyDescriptor<String>("proxyLogin", AuthenticationMessages.proxyLogin, String.class, "", false);

	/**
	 * proxyAddress ID.
	 */
	public static final PropertyDescriptor<String> PROXY_ADDRESS = new PropertyDescriptor<String>("proxyAddress", AuthenticationMessages.proxyAddress, String.class, "",
		false);

	/**
	 * proxyPassword ID.
	 */
	public static final PropertyDescriptor<String> PROXY_PASSWORD = new PropertyDescriptor<String>("proxyPassword", AuthenticationMessages.proxyPassword, String.class, "",
		false);

	/**
	 * lastConnexion ID.
	 */
	public static final PropertyDescriptor<Long> LAST_CONNEXION = new PropertyDescriptor<Long>("lastConnexion", AuthenticationMessages.propertyLastConnexion,
		Long.class, 0L, false);

	/**
	 * useProxyServer ID.
	 */
	public static final PropertyDescriptor<Boolean> USE_PROXY_SERVER = new PropertyDescriptor<Boolean>("useProxyServer", AuthenticationMessages.useProxyForServer,
		Boolean.class, Boolean.FALSE, false);

	/**
	 * useProxyInternet ID.
	 */
	public static final PropertyDescriptor<Boolean> USE_PROXY_INTERNET = new PropertyDescriptor<Boolean>("useProxyInternet", AuthenticationMessages.useProxyForInternet,
		Boolean.class, Boolean.TRUE, false);

	/**
	 * Complete url from profile, cannot be modified by a user.
	 */
	public static final PropertyDescriptor<String> COMPLETE_URL = new PropertyDescriptor<String>("completeUrl", AuthenticationMessages.labelUrl, String.class, "/", true);

	/**
	 * Tech contact mail.
	 */
	public static final PropertyDescriptor<String> CLIENT_MAIL = new PropertyDescriptor<String>("license.client.technical.mail", "Email", String.class, "", true);

	/**
	 * Client name.
	 */
	public static final PropertyDescriptor<String> CLIENT_NAME = new PropertyDescriptor<String>("license.client.name", "Client", String.class, "", true);

	/**
	 * License type.
	 */
	public static final PropertyDescriptor<String> LICENSE_TYPE = new PropertyDescriptor<String>("license.type", "License Type", String.class, "", true);

	/**
	 * Platform name.
	 */
	public static final PropertyDescriptor<String> PLATFORM_NAME = new PropertyDescriptor<String>("license.platform.name", "Platform", String.class, "", true);

	/**
	 * Max elements by gate.
	 */
	public static final PropertyDescriptor<Integer> MAX_ELEMENTS_BY_GATE = new PropertyDescriptor<Integer>("license.map.max.elements.by.gates", "Max elements by gate",
		Integer.class, -1, true);

	/**
	 * Max gates.
	 */
	public static final PropertyDescriptor<Integer> MAX_GATES = new PropertyDescriptor<Integer>("license.map.max.gates", "Max gates", Integer.class, -1, true);

	/**
	 * License start date.
	 */
	public static final PropertyDescriptor<Date> LICENSE_START_DATE = new PropertyDescriptor<Date>("license.start.date", "License start date", Date.class, null, true);
	/**
	 * License end date.
	 */
	public static final PropertyDescriptor<Date> LICENSE_END_DATE = new PropertyDescriptor<Date>("license.end.date", "License end date", Date.class, null, true);

}
