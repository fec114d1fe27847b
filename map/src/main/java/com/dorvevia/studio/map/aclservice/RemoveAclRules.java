/*
 * Request wrapper that carries the rule list passed to removeAclRules.
 */
package com.dorvevia.studio.map.aclservice;

import com.dorvevia.studio.map.acl.AclRuleDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "aclRuleList" })
@XmlRootElement(name = "removeAclRules")
public class RemoveAclRules {

    // Marked required in the schema mapping, yet the getter below still produces an empty list
    // when no element was received.
    @XmlElement(required = true)
    protected List<AclRuleDto> aclRuleList;

    // Returns the live list, so callers add rules to it rather than assigning a new one.
    public List<AclRuleDto> getAclRuleList() {
        if (aclRuleList == null) {
            aclRuleList = new ArrayList<AclRuleDto>();
        }
        return this.aclRuleList;
    }

}
