/*
 * Declares the ACL rule operations of the map server's business layer: reading the rules that
 * apply to one user for objects of a given type, listing all ACL groups, adding and removing
 * rules, and creating default rules for newly added Gates. Every method needs the caller's
 * StudioSession, and repository failures surface as RepositoryException. Objects are addressed by
 * an int type code together with long identifiers.
 */
package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Collection;
import java.util.List;

/**
 * Only getAclRulesForUser and removeAclRule also declare ACLException; addAclRule,
 * removeAclRuleByObjectId and createAclRulesForNewGates report failures through
 * RepositoryException alone. addAclRule takes the session as its second argument, not its first.
 */
public interface AclBusinessService {

	/**
	 * Retrieves the ACL rules that apply to a user account, for a list of objects
	 * of the specified type.
	 * 
	 * @param studioSession
	 * @param userId
	 * @param objectType
	 * @param objectIds
	 * @return
	 * @throws RepositoryException
	 * @throws ACLException
	 */
	public Collection<AclRuleBusiness> getAclRulesForUser(
			StudioSession studioSession, long userId, int objectType,
			List<Long> objectIds) throws RepositoryException, ACLException;

	/**
	 * Returns the list of all ACL groups configured.
	 * 
	 * @param studioSession
	 * @return
	 * @throws RepositoryException
	 */
	Collection<AclGroup> getAllAclGroups(StudioSession studioSession)
			throws RepositoryException;

	/**
	 * add AclRule in database
	 * 
	 * @param input
	 *            : collection of ACL rules to add.
	 * @param context
	 * @return AclRules created
	 * @throws RepositoryException
	 */
	Collection<AclRuleBusiness> addAclRule(Collection<AclRuleBusiness> input,
			StudioSession context) throws RepositoryException;

	/**
	 * remove aclRule for each IAcl implements object in Map dependences
	 * 
	 * @param context
	 * @param aclRuleList
	 * @throws RepositoryException
	 */
	void removeAclRule(StudioSession context,
			Collection<AclRuleBusiness> aclRuleList) throws RepositoryException,
			ACLException;

	/**
	 * Removes all ACL rules relating to the objects with provided identifiers
	 * and types.
	 * 
	 * @param context
	 * @param objectType
	 * @param objectIds
	 * @throws RepositoryException
	 */
	void removeAclRuleByObjectId(StudioSession context, int objectType,
			Collection<Long> objectIds) throws RepositoryException;

	/**
	 * Creates all default ACL rules for the newly added Gates.
	 * 
	 * @param context
	 * @param elements
	 * @throws RepositoryException
	 */
	void createAclRulesForNewGates(StudioSession context,
			Collection<ElementWithContext> elements)
			throws RepositoryException;
}
