package com.dorvevia.studio.map.authenticationservice;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.dorvevia.studio.map.authenticationservice package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.dorvevia.studio.map.authenticationservice
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Authenticate }
	 * 
	 */
	public Authenticate createAuthenticate() {
		return new Authenticate();
	}

	/**
	 * Create an instance of {@link AuthenticateBySessionId }
	 * 
	 */
	public AuthenticateBySessionId createAuthenticateBySessionId() {
		return new AuthenticateBySessionId();
	}

	/**
	 * Create an instance of {@link AuthenticateResponse }
	 * 
	 */
	public AuthenticateResponse createAuthenticateResponse() {
		return new AuthenticateResponse();
	}

	public GetConnectedAccountSession createGetConnectedAccountSession() {
		return new GetConnectedAccountSession();
	}

	public GetServerVersion createGetServerVersion() {
		return new GetServerVersion();
	}

	public GetServerVersionResponse createGetServerVersionResponse() {
		return new GetServerVersionResponse();
	}

	public IsAccountAlreadyConnected createIsAccountAlreadyConnected() {
		return new IsAccountAlreadyConnected();
	}

	public IsAccountAlreadyConnectedResponse createIsAccountAlreadyConnectedResponse() {
		return new IsAccountAlreadyConnectedResponse();
	}

}
