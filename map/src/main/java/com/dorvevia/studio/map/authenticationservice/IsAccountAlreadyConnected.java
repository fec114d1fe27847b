/*
 * JAXB root element isAccountAlreadyConnected carrying a single required login string, which JAXB
 * accesses through the field.
 */
package com.dorvevia.studio.map.authenticationservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "login" })
@XmlRootElement(name = "isAccountAlreadyConnected")
public class IsAccountAlreadyConnected {

	@XmlElement(required = true)
	protected String login;

	public String getLogin() {
		return login;
	}

	// Stores the value as given, with no trimming or null check.
	public void setLogin(String value) {
		this.login = value;
	}

}
