/*
 * Request wrapper of setAclRules that carries the rules in acls. The list is created on the first
 * getAcls call and returned live, so callers add rules to it rather than assigning a new list.
 */
package com.dorvevia.studio.map.aclservice;

import com.dorvevia.studio.map.acl.AclRuleDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "acls" })
@XmlRootElement(name = "setAclRules")
public class SetAclRules {

    protected List<AclRuleDto> acls;

    public List<AclRuleDto> getAcls() {
        if (acls == null) {
            acls = new ArrayList<AclRuleDto>();
        }
        return this.acls;
    }

}
