/*
 * Manages ACL rules and groups held in repositories obtained from RepositoryRegistery. A rule
 * lives both in the ACL_RULE repository and in the rule list of its owning AclGroup from the
 * ACL_GROUP repository. Adding stores rules in the repository first and then attaches them to
 * groups; removing does the same in reverse order. Read and delete calls check User.canDoAction
 * against the ACL_GROUP resource. New gates get retrieve, update and delete rules for each of the
 * session user's groups allowed to create gates, and for group 0.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.AclBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;
import com.dorvevia.studio.map.server.model.util.ModelUtil;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AclBusinessServiceImpl extends ATransactionalComponent implements AclBusinessService {

    /**
     * Source of the ACL_GROUP and ACL_RULE repositories; each method fetches them on every call
     * instead of caching them.
     */
    @Autowired
    private RepositoryRegistery registry;

    /**
     * Keeps rules whose target type equals objectType. A null or empty objectIds disables the id
     * filter. Example: with type 3 and ids [5], a rule targeting (3,5) is kept, while (3,6) and
     * (4,5) are dropped.
     */
    private static Collection<AclRuleBusiness> filterAclRule(final Collection<AclRuleBusiness> aclRuleList, final int objectType, final List<Long> objectIds) {

        final Collection<AclRuleBusiness> filteredAcl = new ArrayList<>(aclRuleList.size());

        for (final AclRuleBusiness aclAction : aclRuleList) {
            if ((aclAction.getTargetObjectType() == objectType) && ((objectIds == null) || objectIds.isEmpty() || objectIds.contains(aclAction.getTargetObjectId()))) {
                filteredAcl.add(aclAction);
            }
        }

        return filteredAcl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<AclRuleBusiness> addAclRule(final Collection<AclRuleBusiness> aclList, final StudioSession session) throws RepositoryException {

        // Rules equal to one already in the repository are dropped here, so adding the same rule
        // twice stores it once.
        final Collection<AclRuleBusiness> uniqueAclRules = new ArrayList<>(aclList.size());

        // Check that we do not have this rule yet
        for (final AclRuleBusiness aclRule : aclList) {
            if (!contains(aclRule)) {
                uniqueAclRules.add(aclRule);
            }
        }

        final IModelRepository<AclGroup> aclGroupRepo = registry.getRepository(Resource.ACL_GROUP);
        final IModelRepository<AclRuleBusiness> aclRuleRepo = registry.getRepository(Resource.ACL_RULE);

        // The collection returned by addModels, not the input, is what gets attached to groups and
        // returned to the caller.
        final Collection<AclRuleBusiness> col = aclRuleRepo.addModels(uniqueAclRules);

        for (final AclRuleBusiness aclRule : col) {
            // Each stored rule is also added to the group named by its aclGroupId, so later reads
            // through getAclRules see it.
            aclGroupRepo.getById(aclRule.getAclGroupId()).addAclRule(aclRule);
        }

        return col;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createAclRulesForNewGates(final StudioSession session, final Collection<ElementWithContext> gates) throws RepositoryException {

        final IModelRepository<AclGroup> aclGroupRepo = registry.getRepository(Resource.ACL_GROUP);
        // Group 0 receives the gate rules for every gate, whether or not the session user belongs
        // to it.
        final AclGroup adminAclGroup = aclGroupRepo.getById(0L);

        // A probe rule used only to ask each group whether it may CREATE gate elements; it is
        // never stored.
        final AclRuleBusiness actionToPerform = new AclRuleBusiness(-1L, -1L, ACLAction.CREATE, Element.GATE.id, -1L);

        for (final Model gate : gates) {
            for (final AclGroup aclGroup : session.getUser().getAclGroups()) {
                if (aclGroup.canDoAction(actionToPerform)) {
                    createAclRulesForNewGate(aclGroup, gate, session);
                }
            }
            // Runs once per gate after the user's groups, unconditionally.
            createAclRulesForNewGate(adminAclGroup, gate, session);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<AclRuleBusiness> getAclRulesForUser(final StudioSession session, final long aclGroupId, final int objectType, final List<Long> objectIds) throws RepositoryException, ACLException {
        // The permission check and the filtering both happen in getMapAclRuleForAclGroup.
        return getMapAclRuleForAclGroup(session.getUser(), aclGroupId, objectType, objectIds);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<AclGroup> getAllAclGroups(final StudioSession session) throws RepositoryException {

        final User user = session.getUser();

        final IModelRepository<AclGroup> aclGroupRepo = registry.getRepository(Resource.ACL_GROUP);
        final Collection<AclGroup> values = aclGroupRepo.getModels().values();
        final Collection<AclGroup> aclGroups = new ArrayList<>(values.size());

        for (final AclGroup aclGroup : values) {
            // Only groups the user may RETRIEVE are returned; the others are silently left out.
            if (user.canDoAction(Resource.ACL_GROUP.id, aclGroup.getId(), ACLAction.RETRIEVE)) { // NOSONAR
                aclGroups.add(aclGroup);
            }
        }
        return aclGroups;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeAclRule(final StudioSession session, final Collection<AclRuleBusiness> aclRulesInput) throws RepositoryException, ACLException {

        final User user = session.getUser();
        // Every rule is checked before anything is removed, so one forbidden group aborts the
        // whole call with ACLException and nothing changes.
        for (final AclRuleBusiness aclRule : aclRulesInput) {
            if (!user.canDoAction(Resource.ACL_GROUP.id, aclRule.getAclGroupId(), ACLAction.DELETE)) {
                throw new ACLException("The user " + user.getId() + " doesn't have the permission to remove this list of acl rules");
            }
        }

        final IModelRepository<AclGroup> aclGroupRepo = registry.getRepository(Resource.ACL_GROUP);
        final IModelRepository<AclRuleBusiness> aclRuleRepo = registry.getRepository(Resource.ACL_RULE);

        // Holds the stored instances equal to the input rules. Input rules with no stored match
        // are ignored rather than causing an error.
        final Collection<AclRuleBusiness> serverSideAclRules = new ArrayList<>(aclRulesInput.size());

        // we check for presence rather than trying and catching the exceptions from the repo.
        for (final AclRuleBusiness aclRule : aclRuleRepo.getModels().values()) {
            if (aclRulesInput.contains(aclRule)) {
                serverSideAclRules.add(aclRule);
            }
        }

        // Rules are removed by id from the repository first, then detached from their groups.
        aclRuleRepo.removeModels(ModelUtil.extractIds(serverSideAclRules));

        for (final AclRuleBusiness aclRule : serverSideAclRules) {
            aclGroupRepo.getById(aclRule.getAclGroupId()).removeAclRule(aclRule);
        }
    }

    /**
     * No permission check is made here. Rules matching the type and any of the ids are removed; if
     * getRules fails, it returns an empty list and nothing is removed.
     */
    @Override
    public void removeAclRuleByObjectId(final StudioSession session, final int objectType, final Collection<Long> objectIds) throws RepositoryException {

        final IModelRepository<AclGroup> aclGroupRepo = registry.getRepository(Resource.ACL_GROUP);

        final Collection<AclRuleBusiness> aclRulesRemoved = getRules(objectType, objectIds);

        final IModelRepository<AclRuleBusiness> aclRuleRepo = registry.getRepository(Resource.ACL_RULE);
        aclRuleRepo.removeModels(ModelUtil.extractIds(aclRulesRemoved));

        for (final AclRuleBusiness aclRule : aclRulesRemoved) {
            final long aclGroupId = aclRule.getAclGroupId();
            try {
                final AclGroup aclGroup = aclGroupRepo.getById(aclGroupId);
                aclGroup.removeAclRule(aclRule);
            } catch (RepositoryException e) {
                // The rule is already gone from the repository at this point; only the group's own
                // list keeps it when the group lookup fails.
                logger.debug("Error while retrieving aclGroup. Abort removing the rule of it.", e);
            }
        }

    }

    /**
     * Linear scan comparing with equals. A repository error is logged and treated as "not
     * present", so addAclRule then stores the rule.
     */
    private boolean contains(final AclRuleBusiness rule) {
        try {
            final IModelRepository<AclRuleBusiness> aclRuleRepo = registry.getRepository(Resource.ACL_RULE);
            for (final AclRuleBusiness aclRule : aclRuleRepo.getModels().values()) {
                if (rule.equals(aclRule)) {
                    return true;
                }
            }
            return false;
        } catch (RepositoryException e) {
            logger.error("", e);
            return false;
        }
    }

    /**
     * Builds one RETRIEVE, one UPDATE and one DELETE rule on this gate's id for the group, and
     * stores them through addAclRule so duplicates are skipped.
     */
    private void createAclRulesForNewGate(final AclGroup aclGroup, final Model gate, final StudioSession session) throws RepositoryException {
        final Collection<AclRuleBusiness> aclActionList = new ArrayList<>(3);
        aclActionList.add(new AclRuleBusiness(-1L, aclGroup.getId(), ACLAction.RETRIEVE, Element.GATE.id, gate.getId()));
        aclActionList.add(new AclRuleBusiness(-1L, aclGroup.getId(), ACLAction.UPDATE, Element.GATE.id, gate.getId()));
        aclActionList.add(new AclRuleBusiness(-1L, aclGroup.getId(), ACLAction.DELETE, Element.GATE.id, gate.getId()));
        addAclRule(aclActionList, session);
    }

    /**
     * Throws ACLException before reading any repository when the user may not RETRIEVE the group.
     * The group's rules are copied into a new list before filtering.
     */
    private Collection<AclRuleBusiness> getMapAclRuleForAclGroup(final User user, final long aclGroup, final int objectType, final List<Long> objectIds) throws RepositoryException, ACLException {
        if (!user.canDoAction(Resource.ACL_GROUP.id, aclGroup, ACLAction.RETRIEVE)) {
            throw new ACLException("The user is not allowed to see this Access Group");
        }

        final IModelRepository<AclGroup> aclGroupRepo = registry.getRepository(Resource.ACL_GROUP);

        final Collection<AclRuleBusiness> aclRules = new ArrayList<>(aclGroupRepo.getById(aclGroup).getAclRules());

        return filterAclRule(aclRules, objectType, objectIds);
    }

    /**
     * Unlike filterAclRule, an empty objectIds selects no rules here. A repository error yields an
     * empty list instead of an exception.
     */
    private Collection<AclRuleBusiness> getRules(final int objectType, final Collection<Long> objectIds) {

        try {
            final IModelRepository<AclRuleBusiness> aclRuleRepo = registry.getRepository(Resource.ACL_RULE);
            final Collection<AclRuleBusiness> allRules = aclRuleRepo.getModels().values();
            final Collection<AclRuleBusiness> rules = new ArrayList<>(allRules.size());
            for (final AclRuleBusiness rule : allRules) {
                if ((rule.getTargetObjectType() == objectType) && objectIds.contains(rule.getTargetObjectId())) {
                    rules.add(rule);
                }
            }

            return rules;
        } catch (RepositoryException e) {
            logger.error("Error retrieving the rules.", e);
            return Collections.emptyList();
        }
    }
}
