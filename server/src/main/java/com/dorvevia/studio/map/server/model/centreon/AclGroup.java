/*
 * ACL group resource that holds a set of rules, and it allows an action when any one of its rules
 * accepts it through isActionLegit. It also carries a set of action names, exposed through
 * getCentreonAclActions, and it never inherits status.
 */
package com.dorvevia.studio.map.server.model.centreon;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.ResourceBusiness;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AclGroup extends ResourceBusiness {

	public static final long ADMIN_ID = 0L;

	private final Collection<AclRuleBusiness> aclRules = new HashSet<>();

	private final Set<String> centreonAclActions = new HashSet<>();

	public AclGroup(long id){
		super(id, Resource.ACL_GROUP);
	}

	public void addAclRule(final AclRuleBusiness aclRule) {
		this.aclRules.add(aclRule);
	}

	/**
	 * Checks the rules in set order and stops at the first match. A group with no rules allows
	 * nothing.
	 */
	public boolean canDoAction(final AclRuleBusiness actionToPerform) {

		for (AclRuleBusiness ruleOfGroup : aclRules) {
			if (ruleOfGroup.isActionLegit(actionToPerform)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the internal set itself, so any change made through it alters this group's rules.
	 */
	public Collection<AclRuleBusiness> getAclRules() {
		return aclRules;
	}

	public Collection<String> getCentreonAclActions() {
		return centreonAclActions;
	}

	public void removeAclRule(AclRuleBusiness aclRule) {
		this.aclRules.remove(aclRule);
	}

	@Override
	public boolean hasInheritedStatus() {
		return false;
	}

}
