/*
 * JAXB root element isAccountAlreadyConnectedResponse carrying one boolean connected flag.
 */
package com.dorvevia.studio.map.authenticationservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "connected" })
@XmlRootElement(name = "isAccountAlreadyConnectedResponse")
public class IsAccountAlreadyConnectedResponse {

	// The field is a primitive, so it is false until set, and it is always marshalled because it
	// can't be null.
	protected boolean connected;

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean value) {
		this.connected = value;
	}

}
