/*
 * JAXB root element downloadResponse wrapping one required string value, which JAXB accesses
 * through the field without converting its content.
 */
package com.dorvevia.studio.map.dataservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "downloadResponse")
public class DownloadResponse {

    @XmlElement(required = true)
    protected String value;

    // Returns the string as stored, or null until it is set or unmarshalled.
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
