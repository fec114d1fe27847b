/*
 * Declares the SOAP operations that a JAX-WS proxy for the authentication endpoint implements. The
 * operations log in with login and passwordBlowfish, log in with an existing sessionId, fetch a
 * connected account's session, read the server version, and ask whether a login is already
 * connected. Each request travels as its own wrapper element, but all three logging-in operations
 * answer with the same authenticateResponse wrapper carrying an AuthenticationDto. Those three and
 * isAccountAlreadyConnected report failure as AuthenticateFault, while getServerVersion declares
 * no fault. The @XmlSeeAlso lists all three ObjectFactory registries, so JAXB knows the wrapper,
 * DTO and commons types when it binds messages.
 */
package com.dorvevia.studio.map.authenticationservice;

import com.dorvevia.studio.map.authentication.AuthenticationDto;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", name = "authPortType")
@XmlSeeAlso({ com.dorvevia.studio.map.commons.ObjectFactory.class, ObjectFactory.class,
		com.dorvevia.studio.map.authentication.ObjectFactory.class })
public interface AuthPortType {

	/**
	 *
	 * @param sessionId
	 * @return returns com.dorvevia.studio.map.authentication.AuthenticationDto
	 * @throws AuthenticateFault
	 */
	@WebMethod(action = "http://map.studio.dorvevia.com/authenticationService/authenticateBySessionId")
	@RequestWrapper(localName = "authenticateBySessionId", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.AuthenticateBySessionId")
	@ResponseWrapper(localName = "authenticateResponse", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.AuthenticateResponse")
	@WebResult(name = "authenticateResponse", targetNamespace = "")
	public AuthenticationDto authenticateBySessionId(
			@WebParam(name = "sessionId", targetNamespace = "") String sessionId) throws AuthenticateFault;

	/**
	 *
	 * @param passwordBlowfish
	 * @param login
	 * @return returns com.dorvevia.studio.map.authentication.AuthenticationDto
	 * @throws AuthenticateFault
	 */
	@WebMethod(action = "http://map.studio.dorvevia.com/authenticationService/authenticate")
	@RequestWrapper(localName = "authenticate", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.Authenticate")
	@ResponseWrapper(localName = "authenticateResponse", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.AuthenticateResponse")
	@WebResult(name = "authenticateResponse", targetNamespace = "")
	public AuthenticationDto authenticate(@WebParam(name = "login", targetNamespace = "") String login,
			@WebParam(name = "passwordBlowfish", targetNamespace = "") String passwordBlowfish)
			throws AuthenticateFault;

	/**
	 *
	 * @param passwordBlowfish
	 * @param login
	 * @return returns com.dorvevia.studio.map.authentication.AuthenticationDto
	 * @throws AuthenticateFault
	 */
	@WebMethod(action = "http://map.studio.dorvevia.com/authenticationService/getConnectedAccountSession")
	@RequestWrapper(localName = "getConnectedAccountSession", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.GetConnectedAccountSession")
	@ResponseWrapper(localName = "authenticateResponse", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.AuthenticateResponse")
	@WebResult(name = "authenticateResponse", targetNamespace = "")
	public AuthenticationDto getConnectedAccountSession(@WebParam(name = "login", targetNamespace = "") String login,
			@WebParam(name = "passwordBlowfish", targetNamespace = "") String passwordBlowfish)
			throws AuthenticateFault;

	/**
	 *
	 * @return returns java.lang.String
	 */
	@WebMethod(action = "http://map.studio.dorvevia.com/authenticationService/getServerVersion")
	@RequestWrapper(localName = "getServerVersion", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.GetServerVersion")
	@ResponseWrapper(localName = "getServerVersionResponse", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.GetServerVersionResponse")
	@WebResult(name = "serverVersion", targetNamespace = "")
	public String getServerVersion();

	/**
	 *
	 * @param login
	 * @return returns boolean
	 * @throws AuthenticateFault
	 */
	@WebMethod(action = "http://map.studio.dorvevia.com/authenticationService/isAccountAlreadyConnected")
	@RequestWrapper(localName = "isAccountAlreadyConnected", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.IsAccountAlreadyConnected")
	@ResponseWrapper(localName = "isAccountAlreadyConnectedResponse", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", className = "com.dorvevia.studio.map.authenticationservice.IsAccountAlreadyConnectedResponse")
	@WebResult(name = "connected", targetNamespace = "")
	public boolean isAccountAlreadyConnected(@WebParam(name = "login", targetNamespace = "") String login)
			throws AuthenticateFault;

}
