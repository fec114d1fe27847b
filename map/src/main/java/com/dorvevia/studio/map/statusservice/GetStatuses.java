package com.dorvevia.studio.map.statusservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="contextId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="elementsIds" type="{http://www.w3.org/2001/XMLSchema}long" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "contextId",
        "elementsIds"
})
@XmlRootElement(name = "getStatuses")
public class GetStatuses {

    @XmlElement(required = true)
    protected String contextId;
    @XmlElement(type = Long.class)
    protected List<Long> elementsIds;

    /**
     * Gets the value of the contextId property.
     *
     * @return possible object is {@link String }
     */
    public String getContextId() {
        return contextId;
    }

    /**
     * Sets the value of the contextId property.
     *
     * @param value allowed object is {@link String }
     */
    public void setContextId(String value) {
        this.contextId = value;
    }

    /**
     * Gets the value of the elementsIds property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getElementsIds().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link Long }
     */
    public List<Long> getElementsIds() {
        if (elementsIds == null) {
            elementsIds = new ArrayList<>();
        }
        return this.elementsIds;
    }

}
