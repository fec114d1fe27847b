/*
 * Exposes ACL groups and rules as a SOAP endpoint, turning each web call into a call on
 * AclBusinessService for the session named in the request's "session" header. Incoming DTOs are
 * converted to business objects by ACLMapper before being handed on, and results are mapped back
 * to DTOs on the way out. An exception from the business layer is logged and rethrown as
 * AclRulesFault with a detail built by FaultHandler, so clients see one fault type for every
 * operation.
 */
package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.acl.AclGroupDto;
import com.dorvevia.studio.map.acl.AclRuleDto;
import com.dorvevia.studio.map.aclservice.AclPortType;
import com.dorvevia.studio.map.aclservice.AclRulesFault;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.service.AclBusinessService;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.ACLMapper;
import com.dorvevia.studio.map.server.service.utility.FaultHandler;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(
        targetNamespace = "http://map.studio.dorvevia.com/aclService/",
        portName = "aclServicePort",
        serviceName = "aclService",
        endpointInterface = "com.dorvevia.studio.map.aclservice.AclPortType")
public class AclPortTypeImpl extends AComponent implements AclPortType {

    @Autowired
    private AclBusinessService aclService;

    @Autowired
    private StudioSessionHolder sessionHolder;

    @Resource
    private WebServiceContext context;

    @Override
    public List<AclGroupDto> getAclGroups(List<Long> ids) throws AclRulesFault {
        try {
            Collection<AclGroup> aclGroupCollection = aclService.getAllAclGroups(getSessionFromHeader());

            return ACLMapper.bizToDto(aclGroupCollection, ids);
        }
        catch (Exception e) {
            logger.error("Error while retrieving ACL groups of id " + ids, e);
            throw new AclRulesFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    @Override
    public List<AclRuleDto> getAclRules(long aclGroup, List<Integer> targetObjectType, List<Long> listObjectIds) throws AclRulesFault {
        Collection<AclRuleBusiness> aclRules = new ArrayList(targetObjectType.size());
        try {
            // Makes one business call per target object type, each with the same group and object
            // ids. For types [1, 3], the rules of type 1 come first, then those of type 3. A
            // failure on any type discards the rules already gathered.
            for (Integer id : targetObjectType) {
                aclRules.addAll(aclService.getAclRulesForUser(getSessionFromHeader(), aclGroup, id, listObjectIds));
            }
        }
        catch (Exception e) {
            logger.error("Error while retrieving ACL rules for group of id " + aclGroup + " with objects of id  " + listObjectIds, e);
            throw new AclRulesFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }

        List<AclRuleDto> returnList = new ArrayList(aclRules.size());
        for (AclRuleBusiness acl : aclRules) {
            // Each DTO carries only three values: the action type's id, the target object id and
            // the target object type.
            AclRuleDto aclDto = new AclRuleDto();
            aclDto.setActionType(acl.getActionType().getId());
            aclDto.setTargetObjectId(acl.getTargetObjectId());
            aclDto.setTargetObjectType(acl.getTargetObjectType());
            returnList.add(aclDto);
        }
        return returnList;
    }

    @Override
    public void removeAclRules(@WebParam(name = "aclRuleList", targetNamespace = "") List<AclRuleDto> aclRuleList) throws AclRulesFault {
        // A null or empty list returns at once, without resolving the session or calling the
        // business service.
        if (aclRuleList != null && !aclRuleList.isEmpty()) {
            try {
                aclService.removeAclRule(getSessionFromHeader(), ACLMapper.dtoToBiz(aclRuleList));
            }
            catch (Exception e) {
                logger.error("Error while removing ACL rules " + aclRuleList, e);
                throw new AclRulesFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
            }
        }
    }

    @Override
    public void setAclRules(List<AclRuleDto> acls) throws AclRulesFault {
        // Conversion runs before the try block, so an exception thrown by ACLMapper.dtoToBiz
        // reaches the caller as it is rather than as AclRulesFault.
        Collection<AclRuleBusiness> aclBusinessList = ACLMapper.dtoToBiz(acls);
        try {
            aclService.addAclRule(aclBusinessList, getSessionFromHeader());
        }
        catch (Exception e) {
            logger.error("Error while modifying ACL rules " + acls, e);
            throw new AclRulesFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    /**
     * Resolves the caller's session from the "session" SOAP header. When no WebServiceContext was
     * injected, the fixed key "JUNIT-SESSION" is looked up instead. getAclRules calls this once
     * per object type.
     */
    private StudioSession getSessionFromHeader() {
        if (context == null)
            return sessionHolder.getSession("JUNIT-SESSION");
        else
            return sessionHolder.getSession(HeaderUtility.getHeader("session", context.getMessageContext()));
    }
}
