package com.dorvevia.studio.map.authentication;

import com.dorvevia.studio.map.commons.PropertyDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AuthenticationDto complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="AuthenticationDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="userDto" type="{http://map.studio.dorvevia.com/authentication}UserDto"/>
 *         &lt;element name="studioSession" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="mapboxToken" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="mapboxMap" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="centreonUrl" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="serverVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="properties" type="{http://map.studio.dorvevia.com/commons}property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthenticationDto", propOrder = { "userDto", "studioSession", "mapboxToken", "mapboxMap",
		"centreonUrl", "serverVersion", "properties" })
public class AuthenticationDto {

	@XmlElement(required = true)
	protected UserDto userDto;
	@XmlElement(required = true)
	protected String studioSession;
	@XmlElement(required = true)
	protected String mapboxToken;
	@XmlElement(required = true)
	protected String mapboxMap;
	@XmlElement(required = true)
	protected String centreonUrl;
	@XmlElement(required = true)
	protected String serverVersion;
	protected List<PropertyDto> properties;

	/**
	 * Gets the value of the userDto property.
	 * 
	 * @return possible object is {@link UserDto }
	 * 
	 */
	public UserDto getUserDto() {
		return userDto;
	}

	/**
	 * Sets the value of the userDto property.
	 * 
	 * @param value
	 *          allowed object is {@link UserDto }
	 * 
	 */
	public void setUserDto(UserDto value) {
		this.userDto = value;
	}

	/**
	 * Gets the value of the studioSession property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStudioSession() {
		return studioSession;
	}

	/**
	 * Sets the value of the studioSession property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setStudioSession(String value) {
		this.studioSession = value;
	}

	/**
	 * Gets the value of the mapboxToken property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMapboxToken() {
		return mapboxToken;
	}

	/**
	 * Sets the value of the mapboxToken property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setMapboxToken(String value) {
		this.mapboxToken = value;
	}

	/**
	 * Gets the value of the mapboxMap property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMapboxMap() {
		return mapboxMap;
	}

	/**
	 * Sets the value of the mapboxMap property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setMapboxMap(String value) {
		this.mapboxMap = value;
	}

	/**
	 * Gets the value of the centreonUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCentreonUrl() {
		return centreonUrl;
	}

	/**
	 * Sets the value of the centreonUrl property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setCentreonUrl(String value) {
		this.centreonUrl = value;
	}

	/**
	 * Gets the value of the serverVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServerVersion() {
		return serverVersion;
	}

	/**
	 * Sets the value of the serverVersion property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setServerVersion(String value) {
		this.serverVersion = value;
	}

	/**
	 * Gets the value of the properties property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE>
	 * method for the properties property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getProperties().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link PropertyDto
	 * }
	 * 
	 * 
	 */
	public List<PropertyDto> getProperties() {
		if (properties == null) {
			properties = new ArrayList<PropertyDto>();
		}
		return this.properties;
	}

}
