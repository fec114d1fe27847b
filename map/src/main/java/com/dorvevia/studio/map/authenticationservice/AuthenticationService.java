/*
 * JAX-WS client for the authentication endpoint that loads a WSDL and hands out AuthPortType
 * proxies for its single port. The default WSDL is a fixed file URL set once in the static block.
 * The no-argument and features-only constructors use WSDL_LOCATION and SERVICE, and the others let
 * a caller point at another WSDL or service name.
 */
package com.dorvevia.studio.map.authenticationservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "authenticationService", targetNamespace = "http://map.studio.dorvevia.com/authenticationService/", wsdlLocation = "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/authenticationService.wsdl")
public class AuthenticationService extends Service {

	public final static URL WSDL_LOCATION;
	public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/authenticationService/",
			"authenticationService");
	/**
	 * QName of the one port this client exposes; both getAuthenticationServicePort overloads look
	 * it up.
	 */
	public final static QName AuthenticationServicePort = new QName(
			"http://map.studio.dorvevia.com/authenticationService/", "authenticationServicePort");
	static {
		URL url = null;
		try {
			url = new URL(
					"file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/authenticationService.wsdl");
		} catch (MalformedURLException e) {
			// A malformed URL is only logged at INFO, so WSDL_LOCATION then stays null and the
			// default constructors pass null to Service.
			Logger.getLogger(AuthenticationService.class.getName()).log(Level.INFO,
					"Can not initialize the default wsdl from {0}",
					"file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/authenticationService.wsdl");
		}
		// Assigned once after the try so the static final field is definitely set on both the
		// success and the failure path.
		WSDL_LOCATION = url;
	}

	/**
	 * Overrides the built-in WSDL file while keeping the SERVICE name.
	 */
	public AuthenticationService(URL wsdlLocation) {
		super(wsdlLocation, SERVICE);
	}

	public AuthenticationService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public AuthenticationService() {
		super(WSDL_LOCATION, SERVICE);
	}

	public AuthenticationService(WebServiceFeature... features) {
		super(WSDL_LOCATION, SERVICE, features);
	}

	public AuthenticationService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, SERVICE, features);
	}

	public AuthenticationService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return
	 *     returns AuthPortType
	 */
	@WebEndpoint(name = "authenticationServicePort")
	public AuthPortType getAuthenticationServicePort() {
		// Fetches the proxy by the AuthenticationServicePort name, which must match a port of this
		// service in the loaded WSDL.
		return super.getPort(AuthenticationServicePort, AuthPortType.class);
	}

	/**
	 * 
	 * @param features
	 *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
	 * @return
	 *     returns AuthPortType
	 */
	@WebEndpoint(name = "authenticationServicePort")
	public AuthPortType getAuthenticationServicePort(WebServiceFeature... features) {
		// Same port lookup as the no-argument overload, with the given features configured on the
		// returned proxy.
		return super.getPort(AuthenticationServicePort, AuthPortType.class, features);
	}

}
