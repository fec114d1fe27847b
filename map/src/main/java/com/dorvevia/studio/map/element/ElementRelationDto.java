package com.dorvevia.studio.map.element;

import com.dorvevia.studio.map.commons.BaseModelDto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ElementRelationDto complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ElementRelationDto">
 *   &lt;complexContent>
 *     &lt;extension base="{http://map.studio.dorvevia.com/commons}BaseModelDto">
 *       &lt;sequence>
 *         &lt;element name="parentId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="child" type="{http://map.studio.dorvevia.com/element}ElementDto"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElementRelationDto", propOrder = {
    "parentId",
    "child"
})
public class ElementRelationDto
    extends BaseModelDto
{

    protected long parentId;
    @XmlElement(required = true)
    protected ElementDto child;

    /**
     * Gets the value of the parentId property.
     * 
     */
    public long getParentId() {
        return parentId;
    }

    /**
     * Sets the value of the parentId property.
     * 
     */
    public void setParentId(long value) {
        this.parentId = value;
    }

    /**
     * Gets the value of the child property.
     * 
     * @return
     *     possible object is
     *     {@link ElementDto }
     *     
     */
    public ElementDto getChild() {
        return child;
    }

    /**
     * Sets the value of the child property.
     * 
     * @param value
     *     allowed object is
     *     {@link ElementDto }
     *     
     */
    public void setChild(ElementDto value) {
        this.child = value;
    }

}
