/*
 * JAXB registry for this package's request and response wrappers, with one factory method per
 * wrapper. AclPortType lists it in XmlSeeAlso so that the JAXB context knows these classes.
 */
package com.dorvevia.studio.map.aclservice;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public GetAclRules createGetAclRules() {
        return new GetAclRules();
    }

    public GetAclRulesResponse createGetAclRulesResponse() {
        return new GetAclRulesResponse();
    }

    public GetAclGroups createGetAclGroups() {
        return new GetAclGroups();
    }

    public GetAclGroupsResponse createGetAclGroupsResponse() {
        return new GetAclGroupsResponse();
    }

    public SetAclRules createSetAclRules() {
        return new SetAclRules();
    }

    public RemoveAclRules createRemoveAclRules() {
        return new RemoveAclRules();
    }

    /**
     * This empty reply type serves both setAclRules and removeAclRules.
     */
    public AclRulesResponse createAclRulesResponse() {
        return new AclRulesResponse();
    }

}
