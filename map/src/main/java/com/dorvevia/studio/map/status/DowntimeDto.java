package com.dorvevia.studio.map.status;

import com.dorvevia.studio.map.commons.PropertyDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DowntimeDto complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DowntimeDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="downtimeId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="properties" type="{http://map.studio.dorvevia.com/commons}propertyDto" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DowntimeDto", propOrder = {
    "downtimeId",
    "properties"
})
public class DowntimeDto {

    protected long downtimeId;
    protected List<PropertyDto> properties;

    /**
     * Gets the value of the downtimeId property.
     * 
     */
    public long getDowntimeId() {
        return downtimeId;
    }

    /**
     * Sets the value of the downtimeId property.
     * 
     */
    public void setDowntimeId(long value) {
        this.downtimeId = value;
    }

    /**
     * Gets the value of the properties property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the properties property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProperties().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PropertyDto }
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
