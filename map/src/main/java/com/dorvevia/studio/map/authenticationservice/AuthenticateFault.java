/*
 * Checked exception that the authentication operations throw. It carries a MapServerFault as the
 * SOAP fault detail, returned by getFaultInfo, which stays null when built through the first three
 * constructors.
 */
package com.dorvevia.studio.map.authenticationservice;

import com.dorvevia.studio.map.commons.MapServerFault;

import javax.xml.ws.WebFault;

/**
 * Ties this exception to the mapServerFault detail element in the commons namespace.
 */
@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class AuthenticateFault
		extends Exception {

	/**
	 * Java type that goes as soapenv:Fault detail element.
	 *
	 */
	private MapServerFault mapServerFault;

	public AuthenticateFault() {
		super();
	}

	public AuthenticateFault(String message) {
		super(message);
	}

	public AuthenticateFault(String message, Throwable cause) {
		super(message, cause);
	}

	public AuthenticateFault(String message, MapServerFault mapServerFault) {
		super(message);
		this.mapServerFault = mapServerFault;
	}

	public AuthenticateFault(String message, MapServerFault mapServerFault, Throwable cause) {
		super(message, cause);
		this.mapServerFault = mapServerFault;
	}

	public MapServerFault getFaultInfo() {
		return mapServerFault;
	}
}
