package com.dorvevia.studio.map.preferenceservice;

import com.dorvevia.studio.map.preference.ScopeDto;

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
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}scope"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "scope"
})
@XmlRootElement(name = "getPreferenceResponse")
public class GetPreferenceResponse {

    @XmlElement(required = true)
    protected ScopeDto scope;

    /**
     * Gets the value of the scope property.
     * 
     * @return possible object is {@link ScopeDto }
     */
    public ScopeDto getScope() {
        return scope;
    }

    /**
     * Sets the value of the scope property.
     * 
     * @param value allowed object is {@link ScopeDto }
     */
    public void setScope(ScopeDto value) {
        this.scope = value;
    }

}
