/*
 * A JAXB-bound value object for one ACL group, pairing a numeric group id with a label; with field
 * access the fields themselves are read and written during marshalling, in the order set by
 * propOrder.
 */
package com.dorvevia.studio.map.acl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents a single group acl.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "aclGroupDto", propOrder = { "aclGroupId", "label" })
public class AclGroupDto {

    // Primitive, so a group id that is never set is still written out, as 0.
    protected long aclGroupId;
    // Marked required in the schema mapping, but the setter still accepts null.
    @XmlElement(required = true)
    protected String label;

    public long getAclGroupId() {
        return aclGroupId;
    }

    public void setAclGroupId(long value) {
        this.aclGroupId = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

}
