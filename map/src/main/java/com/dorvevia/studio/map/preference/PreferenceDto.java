package com.dorvevia.studio.map.preference;

import com.dorvevia.studio.map.commons.PropertyDto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreferenceDto", propOrder = {
    "parentType",
    "parentId",
    "targetType",
    "targetId"
})
public class PreferenceDto
    extends PropertyDto
{

    protected int parentType;
    protected long parentId;
    protected int targetType;
    protected long targetId;

    /**
     * Gets the value of the parentType property.
     * 
     */
    public int getParentType() {
        return parentType;
    }

    /**
     * Sets the value of the parentType property.
     * 
     */
    public void setParentType(int value) {
        this.parentType = value;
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

    /**
     * Gets the value of the targetType property.
     * 
     */
    public int getTargetType() {
        return targetType;
    }

    /**
     * Sets the value of the targetType property.
     * 
     */
    public void setTargetType(int value) {
        this.targetType = value;
    }

    /**
     * Gets the value of the targetId property.
     * 
     */
    public long getTargetId() {
        return targetId;
    }

    /**
     * Sets the value of the targetId property.
     * 
     */
    public void setTargetId(long value) {
        this.targetId = value;
    }

}
