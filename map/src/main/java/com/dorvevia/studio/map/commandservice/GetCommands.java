package com.dorvevia.studio.map.commandservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="contextId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contextId"
})
@XmlRootElement(name = "getCommands")
public class GetCommands {

    @XmlElement(required = true)
    protected String contextId;

    /**
     * Gets the value of the contextId property.
     *
     * @return possible object is
     *         {@link String }
     *
     */
    public String getContextId() {
        return contextId;
    }

    /**
     * Sets the value of the contextId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContextId(String value) {
        this.contextId = value;
    }

}
