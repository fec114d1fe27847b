/*
 * Converts ACL rules between the database entity AclRule and the business AclRuleBusiness, in both
 * directions. Each public collection method loops over its input in iteration order and hands
 * every item to a private static converter for a single rule. The action is persisted as a numeric
 * id: businessToEntity writes the ACLAction's id, and entityToBusiness rebuilds the ACLAction with
 * ACLAction.fromId. The mapper holds no state, so calls may come in any order.
 */
package com.dorvevia.studio.map.server.dal.mapper;

import com.dorvevia.studio.map.server.dal.IMapper;
import com.dorvevia.studio.map.server.dao.studio.entity.AclRule;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Converts a ACL row from StudioDB to business and vice-versa.
 *
 */
public class StudioAclRuleMapper implements IMapper<AclRule, AclRuleBusiness> {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvevia.studio.map.server.dal.IMapper#bizToEntity(java.util.Collection)
	 */
	@Override
	public Collection<AclRule> bizToEntity(Collection<AclRuleBusiness> bizs) {
		// The input collection must not be null; an empty input gives an empty list.
		Collection<AclRule> entities = new ArrayList<>(bizs.size());
		for (AclRuleBusiness biz : bizs) {
			entities.add(businessToEntity(biz));
		}
		return entities;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvevia.studio.map.server.dal.IMapper#entityToBiz(java.util.Collection)
	 */
	@Override
	public Collection<AclRuleBusiness> entityToBiz(Collection<AclRule> entities) {
		Collection<AclRuleBusiness> bizs = new ArrayList<>(entities.size());
		for (AclRule dao : entities) {
			bizs.add(entityToBusiness(dao));
		}
		return bizs;
	}

	/**
	 * Converts the business ACL rule to entity ACL rule.
	 * 
	 * @param business the business to convert.
	 * @return the entity.
	 */
	private static AclRule businessToEntity(AclRuleBusiness business) {
		final AclRule aclRuleEntity = new AclRule();
		aclRuleEntity.setId(business.getId());
		// The business rule must carry an action type, because only its id is stored on the
		// entity.
		aclRuleEntity.setActionId(business.getActionType().getId());
		aclRuleEntity.setAclgroupId(business.getAclGroupId());
		aclRuleEntity.setObjectId(business.getTargetObjectId());
		aclRuleEntity.setObjectType(business.getTargetObjectType());
		return aclRuleEntity;
	}

	/**
	 * Converts the entity ACL rule to business ACL rule.
	 * 
	 * @param aclRuleEntity the entity to convert.
	 * @return the business.
	 */
	private static AclRuleBusiness entityToBusiness(AclRule aclRuleEntity) {
		// The stored action id is turned back into an ACLAction before the business object is
		// built.
		final ACLAction aclType = ACLAction.fromId(aclRuleEntity.getActionId());
		// The constructor takes the object type before the object id, which is the reverse of the
		// setter order in businessToEntity.
		return new AclRuleBusiness(aclRuleEntity.getId(), aclRuleEntity.getAclgroupId(),
				aclType, aclRuleEntity.getObjectType(), aclRuleEntity.getObjectId());
	}
}
