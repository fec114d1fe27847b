/*
 * JAXB root element getConnectedAccountSession holding a login and a passwordBlowfish string. Both
 * are marshalled as required elements, and propOrder puts login before passwordBlowfish.
 */
package com.dorvevia.studio.map.authenticationservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "login", "passwordBlowfish" })
@XmlRootElement(name = "getConnectedAccountSession")
public class GetConnectedAccountSession {

	@XmlElement(required = true)
	protected String login;
	@XmlElement(required = true)
	protected String passwordBlowfish;

	public String getLogin() {
		return login;
	}

	// Stores the value as given; neither setter checks for null or empty strings.
	public void setLogin(String value) {
		this.login = value;
	}

	public String getPasswordBlowfish() {
		return passwordBlowfish;
	}

	public void setPasswordBlowfish(String value) {
		this.passwordBlowfish = value;
	}

}
