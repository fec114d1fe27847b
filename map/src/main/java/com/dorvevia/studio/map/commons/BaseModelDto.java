package com.dorvevia.studio.map.commons;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BaseModelDto complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BaseModelDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="properties" type="{http://map.studio.dorvevia.com/commons}PropertyDto" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseModelDto", propOrder = {
    "id",
    "type",
    "properties"
})
@XmlSeeAlso({
    com.dorvevia.studio.map.element.ElementDto.class,
    com.dorvevia.studio.map.element.ElementRelationDto.class,
    com.dorvevia.studio.map.resource.ResourceDto.class,
    com.dorvevia.studio.map.command.CommandExecutorDto.class
})
public class BaseModelDto {

    protected long id;
    protected int type;
    protected List<PropertyDto> properties;

    /**
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the type property.
     * 
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(int value) {
        this.type = value;
    }

    /**
     * Objects of the following type(s) are allowed in the list {@link PropertyDto }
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
