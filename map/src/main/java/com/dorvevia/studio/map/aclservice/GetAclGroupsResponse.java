/*
 * Response wrapper of getAclGroups that holds the returned groups.
 */
package com.dorvevia.studio.map.aclservice;

import com.dorvevia.studio.map.acl.AclGroupDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "aclGroups" })
@XmlRootElement(name = "getAclGroupsResponse")
public class GetAclGroupsResponse {

    protected List<AclGroupDto> aclGroups;

    // Creates the list on first call, so a reply with no aclGroups elements reads as an empty
    // list, never null. It returns the live list, and since there is no setter, callers fill it
    // through this reference.
    public List<AclGroupDto> getAclGroups() {
        if (aclGroups == null) {
            aclGroups = new ArrayList<AclGroupDto>();
        }
        return this.aclGroups;
    }

}
