/*
 * JAXB root element getServerVersionResponse wrapping one required serverVersion string, which
 * JAXB reads and writes through the field.
 */
package com.dorvevia.studio.map.authenticationservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "serverVersion" })
@XmlRootElement(name = "getServerVersionResponse")
public class GetServerVersionResponse {

	@XmlElement(required = true)
	protected String serverVersion;

	// Returns null until setServerVersion is called or unmarshalling fills the field.
	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String value) {
		this.serverVersion = value;
	}

}
