package com.dorvevia.studio.map.authenticationservice;

import com.dorvevia.studio.map.authentication.AuthenticationDto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="authenticateResponse" type="{http://map.studio.dorvevia.com/authentication}AuthenticationDto"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "authenticateResponse" })
@XmlRootElement(name = "authenticateResponse")
public class AuthenticateResponse {

	@XmlElement(required = true)
	protected AuthenticationDto authenticateResponse;

	/**
	 * Gets the value of the authenticateResponse property.
	 * 
	 * @return possible object is {@link AuthenticationDto }
	 * 
	 */
	public AuthenticationDto getAuthenticateResponse() {
		return authenticateResponse;
	}

	/**
	 * Sets the value of the authenticateResponse property.
	 * 
	 * @param value
	 *          allowed object is {@link AuthenticationDto }
	 * 
	 */
	public void setAuthenticateResponse(AuthenticationDto value) {
		this.authenticateResponse = value;
	}

}
