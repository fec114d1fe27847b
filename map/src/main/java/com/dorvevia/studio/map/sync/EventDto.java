package com.dorvevia.studio.map.sync;

import com.dorvevia.studio.map.commons.PropertyDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EventDto complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="EventDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="eventType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="eventDate" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="sourceId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="sourceType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="properties" type="{http://map.studio.dorvevia.com/commons}propertyDto" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventDto", propOrder = {
        "eventType",
        "eventDate",
        "sourceId",
        "sourceType",
        "properties"
})
public class EventDto {

    @XmlElement(required = true)
    protected String eventType;
    protected long eventDate;
    protected long sourceId;
    protected int sourceType;
    protected List<PropertyDto> properties;

    /**
     * Gets the value of the eventType property.
     *
     * @return possible object is {@link String }
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     *
     * @param value allowed object is {@link String }
     */
    public void setEventType(String value) {
        this.eventType = value;
    }

    /**
     * Gets the value of the eventDate property.
     */
    public long getEventDate() {
        return eventDate;
    }

    /**
     * Sets the value of the eventDate property.
     */
    public void setEventDate(long value) {
        this.eventDate = value;
    }

    /**
     * Gets the value of the sourceId property.
     */
    public long getSourceId() {
        return sourceId;
    }

    /**
     * Sets the value of the sourceId property.
     */
    public void setSourceId(long value) {
        this.sourceId = value;
    }

    /**
     * Gets the value of the sourceType property.
     */
    public int getSourceType() {
        return sourceType;
    }

    /**
     * Sets the value of the sourceType property.
     */
    public void setSourceType(int value) {
        this.sourceType = value;
    }

    /**
     * Gets the value of the properties property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProperties().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link PropertyDto }
     */
    public List<PropertyDto> getProperties() {
        if (properties == null) {
            properties = new ArrayList<>();
        }
        return this.properties;
    }

}
