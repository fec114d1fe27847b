/*
 * Declares the SOAP port of the ACL service as four operations: reading groups by id, reading the
 * rules of a group, and setting or removing rules. Each operation is document/literal wrapped, so
 * its parameters travel inside the request bean named in RequestWrapper and its result inside the
 * ResponseWrapper bean. Every operation reports failure as AclRulesFault.
 * AclService.getAclServicePort returns a proxy that implements this interface.
 */
package com.dorvevia.studio.map.aclservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * XmlSeeAlso adds three registries to the JAXB context: the ACL value objects, the commons types
 * and this package's wrappers. This lets the DTOs, the wrappers and the fault detail all be bound.
 */
@WebService(targetNamespace = "http://map.studio.dorvevia.com/aclService/", name = "aclPortType")
@XmlSeeAlso({ com.dorvevia.studio.map.acl.ObjectFactory.class, com.dorvevia.studio.map.commons.ObjectFactory.class, ObjectFactory.class })
public interface AclPortType {

    // The empty targetNamespace leaves the result and parameter elements unqualified. The returned
    // list is the aclGroups list of GetAclGroupsResponse.
    @WebMethod(action = "http://map.studio.dorvevia.com/aclService/getAclGroups")
    @WebResult(name = "aclGroups", targetNamespace = "")
    @RequestWrapper(localName = "getAclGroups", targetNamespace = "http://map.studio.dorvevia.com/aclService/", className = "com.dorvevia.studio.map.aclservice.GetAclGroups")
    @ResponseWrapper(localName = "getAclGroupsResponse", targetNamespace = "http://map.studio.dorvevia.com/aclService/", className = "com.dorvevia.studio.map.aclservice.GetAclGroupsResponse")
    public java.util.List<com.dorvevia.studio.map.acl.AclGroupDto> getAclGroups(
            @WebParam(name = "ids", targetNamespace = "")
            java.util.List<java.lang.Long> ids) throws AclRulesFault;

    // The three parameters are carried in a GetAclRules bean in the order aclGroup,
    // targetObjectTypes, listObjectIds, which matches its propOrder. The rules come back in the
    // acls list of GetAclRulesResponse.
    @WebMethod(action = "http://map.studio.dorvevia.com/aclService/getAclRules")
    @WebResult(name = "acls", targetNamespace = "")
    @RequestWrapper(localName = "getAclRules", targetNamespace = "http://map.studio.dorvevia.com/aclService/", className = "com.dorvevia.studio.map.aclservice.GetAclRules")
    @ResponseWrapper(localName = "getAclRulesResponse", targetNamespace = "http://map.studio.dorvevia.com/aclService/", className = "com.dorvevia.studio.map.aclservice.GetAclRulesResponse")
    public java.util.List<com.dorvevia.studio.map.acl.AclRuleDto> getAclRules(
            @WebParam(name = "aclGroup", targetNamespace = "")
            long aclGroup,
            @WebParam(name = "targetObjectTypes", targetNamespace = "")
            java.util.List<java.lang.Integer> targetObjectTypes,
            @WebParam(name = "listObjectIds", targetNamespace = "")
            java.util.List<java.lang.Long> listObjectIds) throws AclRulesFault;

    // Returns nothing, because its response wrapper AclRulesResponse has no fields; setAclRules
    // uses the same empty element.
    @WebMethod(action = "http://map.studio.dorvevia.com/aclService/removeAclRules")
    @RequestWrapper(localName = "removeAclRules", targetNamespace = "http://map.studio.dorvevia.com/aclService/", className = "com.dorvevia.studio.map.aclservice.RemoveAclRules")
    @ResponseWrapper(localName = "aclRulesResponse", targetNamespace = "http://map.studio.dorvevia.com/aclService/", className = "com.dorvevia.studio.map.aclservice.AclRulesResponse")
    public void removeAclRules(
            @WebParam(name = "aclRuleList", targetNamespace = "")
            java.util.List<com.dorvevia.studio.map.acl.AclRuleDto> aclRuleList) throws AclRulesFault;

    @WebMethod(action = "http://map.studio.dorvevia.com/aclService/setAclRules")
    @RequestWrapper(localName = "setAclRules", targetNamespace = "http://map.studio.dorvevia.com/aclService/", className = "com.dorvevia.studio.map.aclservice.SetAclRules")
    @ResponseWrapper(localName = "aclRulesResponse", targetNamespace = "http://map.studio.dorvevia.com/aclService/", className = "com.dorvevia.studio.map.aclservice.AclRulesResponse")
    public void setAclRules(
            @WebParam(name = "acls", targetNamespace = "")
            java.util.List<com.dorvevia.studio.map.acl.AclRuleDto> acls) throws AclRulesFault;

}
