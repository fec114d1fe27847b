/*
 * User resource whose permissions come from its ACL groups. An action is allowed when any group
 * has a rule that accepts a probe rule built for the requested type, id and action. The admin
 * flag, alias and display text are read from string properties.
 */
package com.dorvevia.studio.map.server.model.centreon;

import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.ResourceBusiness;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;

public class User extends ResourceBusiness{

	public User(long id){
		super(id, Resource.USER);
	}


	/**
	 * True if the user may CREATE on type Element.GATE.id with id -1, or may RETRIEVE with both
	 * type and id set to -1.
	 */
	public boolean isAllowedToCrudAllGeoView() {
		return canDoAction(Element.GATE.id, -1L, ACLAction.CREATE)
			|| canDoAction(-1, -1L, ACLAction.RETRIEVE);
	}

	public boolean canDoAction(int type, long id, ACLAction action) {
		for (AclGroup aclGroup : aclGroups.values()) {
			// The probe's first two ids are always -1L, and only the action, type and id vary. A
			// user with no groups never enters the loop and is refused.
			AclRuleBusiness actionToPerform = new AclRuleBusiness(-1L, -1L, action, type, id);
			
			if(aclGroup.canDoAction(actionToPerform)){
				return true;
			}
		}
		return false;
	}

	public boolean isAdmin() {
		// parseBoolean gives false for a missing property, and for any text other than "true" in
		// any letter case.
		return Boolean.parseBoolean(getProperties().get("userAdmin"));
	}
	
	public String getAlias() {
		return getProperties().get("userAlias");
	}

	@Override
	public boolean hasInheritedStatus() {
		return false;
	}

	@Override
	public String toString() {
		return "User [name= " + getProperties().get("userName") + ", alias=" + getProperties().get("userAlias") + ", email=" + getProperties().get("userEmail") + ", isAdmin=" + getProperties().get("userAdmin") + "]";
	}

}
