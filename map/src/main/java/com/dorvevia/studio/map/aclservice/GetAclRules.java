/*
 * Request wrapper of getAclRules: a group id plus two lists, marshalled in propOrder order.
 */
package com.dorvevia.studio.map.aclservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "aclGroup", "targetObjectTypes", "listObjectIds" })
@XmlRootElement(name = "getAclRules")
public class GetAclRules {

    // Primitive, so it is always written and defaults to 0.
    protected long aclGroup;
    // The type attributes tell JAXB the element types that the generic lists do not expose at
    // runtime.
    @XmlElement(type = Integer.class)
    protected List<Integer> targetObjectTypes;
    @XmlElement(type = Long.class)
    protected List<Long> listObjectIds;

    public long getAclGroup() {
        return aclGroup;
    }

    public void setAclGroup(long value) {
        this.aclGroup = value;
    }

    // Both list getters create an empty list on first call and return it live, so callers add
    // values to it and an absent element reads as empty, never null.
    public List<Integer> getTargetObjectTypes() {
        if (targetObjectTypes == null) {
            targetObjectTypes = new ArrayList<Integer>();
        }
        return this.targetObjectTypes;
    }

    public List<Long> getListObjectIds() {
        if (listObjectIds == null) {
            listObjectIds = new ArrayList<Long>();
        }
        return this.listObjectIds;
    }

}
