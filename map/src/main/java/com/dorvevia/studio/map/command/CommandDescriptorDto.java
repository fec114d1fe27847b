package com.dorvevia.studio.map.command;

import com.dorvevia.studio.map.commons.PropertyDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CommandDescriptorDto complex type.
 * 
 * <pre>
 * &lt;complexType name="CommandDescriptorDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="properties" type="{http://map.studio.dorvevia.com/commons}PropertyDto" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommandDescriptorDto", propOrder = {
    "id",
    "name",
    "properties"
})
public class CommandDescriptorDto {

    protected int id;
    @XmlElement(required = true)
    protected String name;
    protected List<PropertyDto> properties;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Objects of the following type(s) are allowed in the list {@link PropertyDto }
     * 
     */
    public List<PropertyDto> getProperties() {
        if (properties == null) {
            properties = new ArrayList<PropertyDto>();
        }
        return this.properties;
    }

}
