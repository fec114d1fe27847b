/*
 * A JAXB-bound value object for one ACL rule: the group it belongs to, the type and id of the
 * object it targets, and an action code. It is the element type of the rule lists that the ACL
 * service's get, set and remove rule operations exchange.
 */
package com.dorvevia.studio.map.acl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents an acl rule
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "aclRuleDto", propOrder = { "aclGroupId", "targetObjectType", "targetObjectId", "actionType" })
public class AclRuleDto {

    // All four fields are primitives, so any left unset are marshalled as 0 rather than left out.
    protected long aclGroupId;
    protected int targetObjectType;
    protected long targetObjectId;
    protected int actionType;

    public long getAclGroupId() {
        return aclGroupId;
    }

    public void setAclGroupId(long value) {
        this.aclGroupId = value;
    }

    public int getTargetObjectType() {
        return targetObjectType;
    }

    public void setTargetObjectType(int value) {
        this.targetObjectType = value;
    }

    public long getTargetObjectId() {
        return targetObjectId;
    }

    public void setTargetObjectId(long value) {
        this.targetObjectId = value;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int value) {
        this.actionType = value;
    }

}
