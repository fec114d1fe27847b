/*
 * Contract for the ACL rule repository: IModelRepository typed on AclRuleBusiness, with no added
 * methods.
 */
package com.dorvevia.studio.map.server.business.repo.map;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;

public interface AclRuleRepo extends IModelRepository<AclRuleBusiness> {}
