/*
 * JAXB registry that supplies empty instances of the two ACL value objects when the context needs
 * to build them.
 */
package com.dorvevia.studio.map.acl;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public AclRuleDto createAclRuleDto() {
        return new AclRuleDto();
    }

    public AclGroupDto createAclGroupDto() {
        return new AclGroupDto();
    }

}
