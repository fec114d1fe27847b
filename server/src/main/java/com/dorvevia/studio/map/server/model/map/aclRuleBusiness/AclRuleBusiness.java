/*
 * Models an access rule giving an acl group an action on target objects, where -1 fields and
 * ACLAction.ALL act as wildcards. isActionLegit tests whether this rule covers a requested rule,
 * and isAllowed decides whether a user holding some acl groups may see the rule itself. Equality
 * and hashing use the group, action and target fields but not the model id.
 */
package com.dorvevia.studio.map.server.model.map.aclRuleBusiness;

import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

import java.util.Collection;

public class AclRuleBusiness extends ModelBusiness {
	/**
	 * Id for throwaway rules built only to run a permission check.
	 */
	public static final long NO_ID = -1;
	public static final int ALL_TYPES = -1;
	public static final long ALL_ELEMENTS = -1;

	private final int targetObjectType;
	private final long targetObjectId;
	private final ACLAction actionType;
	private final long aclGroupId;

	public AclRuleBusiness(final long id, final long aclGroupId, final ACLAction action, final int targetType, final long targetId) {
		super(id, Resource.ACL_RULE.id);
		this.aclGroupId = aclGroupId;
		this.actionType = action;
		this.targetObjectId = targetId;
		this.targetObjectType = targetType;
	}

	/**
	 * assert if the current rule matches the one receive as parameter
	 * @param actionToPerform main check
	 * @return true if permission granted
	 */
	public boolean isActionLegit(final AclRuleBusiness actionToPerform) {
		// Wildcards count only on this rule's side; a requested action of ALL matches only a rule
		// whose action is also ALL. Example: a rule (ALL, type -1, id -1) covers any request,
		// while (READ, type 3, id -1) covers READ on any object of type 3.
		final boolean actionMatches = actionToPerform.actionType == this.actionType || ACLAction.ALL == this.actionType;
		final boolean idMatches = actionToPerform.targetObjectId == this.targetObjectId || ALL_ELEMENTS == this.targetObjectId;
		final boolean typeMatches = actionToPerform.targetObjectType == this.targetObjectType || ALL_TYPES == this.targetObjectType;
		if (actionMatches && idMatches && typeMatches)
			return true;
		return false;
	}

	/**
	 * check if it's allow to user to see the resource
	 * @param aclGroupsGranted user acl granted
	 */
	@Override
	public boolean isAllowed(final Collection<AclGroup> aclGroupsGranted) {
		// An empty group collection never grants, so the result is false.
		for (final AclGroup aclGroup : aclGroupsGranted) {
			// A user in the rule's own group can always see it, whatever the action.
			if (this.getAclGroupId() == aclGroup.getId())
				return true;
			// The probe rule copies this rule's action and target, with no id and group -1, so a
			// group decides by whether its own rules cover them.
			final AclRuleBusiness actionToPerform = new AclRuleBusiness(NO_ID, -1L, this.getActionType(), this.getTargetObjectType(), this.getTargetObjectId());
			if (aclGroup.canDoAction(actionToPerform))
				return true;
		}
		return false;
	}

	public long getAclGroupId() {
		return this.aclGroupId;
	}

	public ACLAction getActionType() {
		return this.actionType;
	}

	public long getTargetObjectId() {
		return this.targetObjectId;
	}

	public int getTargetObjectType() {
		return this.targetObjectType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the high and low halves of each long into an int, like Long.hashCode.
		result = prime * result + (int) (this.aclGroupId ^ (this.aclGroupId >>> 32));
		// Uses the action's id and needs a non-null action.
		result = prime * result + this.actionType.getId();
		result = prime * result + (int) (this.targetObjectId ^ (this.targetObjectId >>> 32));
		result = prime * result + this.targetObjectType;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final AclRuleBusiness other = (AclRuleBusiness) obj;
		if (this.aclGroupId != other.aclGroupId) {
			return false;
		}
		// Throws a NullPointerException if this rule's action is null.
		if (!this.actionType.equals(other.actionType)) {
			return false;
		}
		if (this.targetObjectId != other.targetObjectId) {
			return false;
		}
		if (this.targetObjectType != other.targetObjectType) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "id: " + getId() + " | targetType: " + getTargetObjectType() + " | targetId: " + getTargetObjectId() + " | action: " + getActionType().getLabel() + " | aclGroup: " + getAclGroupId();
	}
}
