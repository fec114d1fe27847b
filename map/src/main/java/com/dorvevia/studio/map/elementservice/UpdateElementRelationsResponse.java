package com.dorvevia.studio.map.elementservice;

import com.dorvevia.studio.map.element.ElementRelationDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="elementRelationsResponse" type="{http://map.studio.dorvevia.com/element}elementRelationDto" maxOccurs="unbounded" minOccurs="0"/>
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
    "elementRelationsResponse"
})
@XmlRootElement(name = "updateElementRelationsResponse")
public class UpdateElementRelationsResponse {

    protected List<ElementRelationDto> elementRelationsResponse;

    /**
     * Gets the value of the elementRelationsResponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the elementRelationsResponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getElementRelationsResponse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ElementRelationDto }
     * 
     * 
     */
    public List<ElementRelationDto> getElementRelationsResponse() {
        if (elementRelationsResponse == null) {
            elementRelationsResponse = new ArrayList<ElementRelationDto>();
        }
        return this.elementRelationsResponse;
    }

}
