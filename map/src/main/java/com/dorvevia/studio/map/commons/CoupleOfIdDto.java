package com.dorvevia.studio.map.commons;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CoupleOfIdDto complex type.
 * <p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CoupleOfIdDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="childId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="parentId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CoupleOfIdDto", propOrder = {
    "childId",
    "parentId"
})
public class CoupleOfIdDto {

    protected long childId;
    protected long parentId;

    /**
     * Gets the value of the childId property.
     *
     */
    public long getChildId() {
        return childId;
    }

    /**
     * Sets the value of the childId property.
     *
     */
    public void setChildId(long value) {
        this.childId = value;
    }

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

}
