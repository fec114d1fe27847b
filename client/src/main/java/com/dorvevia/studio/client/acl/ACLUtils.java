package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.commons.CommonUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * This class enable to check if some action on a certain set of rights is allow.
 */
@Creatable
@Singleton
public class ACLUtils {

    /**
     * Checks if the node (type and id) can be acted on by the given right on the given acl rule object.
     * 
     * @param aclNode
     *            the node object containing the acl rules.
     * @param action
     *            the right to act upon (CAN_READ, CAN_CREATE, CAN_UPDATE, CAN_DELETE)
     * @param type
     *            the type of the node we want to act on.
     * @param id
     *            the id of the node we want to act on.
     * @param admin
     *            true if admin rights on the given acl node grant the action.
     * @return true if the action is allowed (or if admin is requested and the acl node has admin rights).
     */
    public static Boolean can(INode aclNode, PropertyDescriptor<Boolean> action, TypeDescriptor type, Long id, boolean admin) {
        if (admin && isAdmin(aclNode)) {
            return Boolean.TRUE;
        }
        PropertyValue property = new PropertyValue(action, Boolean.TRUE);
        if (INodeUtils.findNode(aclNode, type, -1L, property) != null) {
            return Boolean.TRUE;
        }
        if (INodeUtils.findNode(aclNode, type, id, property) != null) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Checks if the given node holds administrator rights.
     * 
     * @param parent
     *            the acl node to check
     * @return true if an admin rule is found under the node.
     */
    public static Boolean isAdmin(INode parent) {
        // search if this collection represents the administration
        if (INodeUtils.findNode(parent, ACLTypes.ADMIN, -1L) != null) {
            return true;
        }
        return false;
    }

    /** registered type that understand ACL rights. */
    private final Set<TypeDescriptor> typesUnderACL = new HashSet<>(4);

    /** Type right alternative map: for a type, the right to use instead of an initial right. */
    private final Map<TypeDescriptor, Map<PropertyDescriptor<Boolean>, PropertyDescriptor<Boolean>>> typesRightAlternatives = new HashMap<>(
            4);

    /** the repository to obtain acl node */
    private final IRepository repository;

    @Inject
    public ACLUtils(ACLRepository repository) {
        this.repository = repository;
    }

    /**
     * Checks if the user can act on the given node. Use current repository ACL rule cache and evaluate the rights from it.
     * 
     * @param action
     *            the right to use.
     * @param target
     *            the node to act upon
     * 
     * @return true or false value.
     */
    public Boolean can(PropertyDescriptor<Boolean> action, INode target) {
        if (target == null) {
            return Boolean.FALSE;
        }
        INode actualTarget = CommonUtils.getScope(target);
        action = getAlternativeAction(target.getType(), action);
        return can(action, actualTarget.getType(), actualTarget.getId(), true);
    }

    /**
     * Checks if the user can act on the given node. Use current repository ACL rule cache and evaluate the rights from it.
     * 
     * @param action
     *            the right to use.
     * @param type
     *            the type to check rights on
     * @param id
     *            the id of the object to act upon
     * @param admin
     *            if true, administrator right may be returned
     * 
     * @return true or false value.
     */
    public Boolean can(PropertyDescriptor<Boolean> action, TypeDescriptor type, Long id, boolean admin) {
        if (!typesUnderACL.contains(type)) {
            return Boolean.TRUE;
        }
        if (action == null) {
            return Boolean.TRUE;
        }
        // Get alternative if any
        action = getAlternativeAction(type, action);

        Collection<INodeRelation> relations = repository.getRelations(ACLTypes.ACL_GROUP, ACLTypes.ADMIN);
        for (INodeRelation aclRelation : relations) {
            if (can(aclRelation.getTarget(), action, type, id, admin)) {
                return Boolean.TRUE;
            }
        }

        return Boolean.FALSE;
    }

    /**
     * Gets non modifiable set of the types under ACL rights management.
     * 
     * @return the types under ACL.
     */
    public Set<TypeDescriptor> getTypesUnderACL() {
        return Collections.unmodifiableSet(typesUnderACL);
    }

    /**
     * Adds a type to the type known to be under ACL auth.
     * 
     * @param type
     *            the type to add.
     */
    public void register(TypeDescriptor type) {
        if (type == null) {
            return;
        }
        typesUnderACL.add(type);
    }

    /**
     * Registered an alternative right action to use by default when use initial right. When the initial right is use, the check for {@link #can(PropertyDescriptor, TypeDescriptor, Long, boolean)} will use the alternative right.
     * 
     * @param type
     *            the type to associate to the right
     * @param initialRight
     *            the initial right
     * @param alternativeRight
     *            the replacement right
     */
    public void registerAlternativeAction(TypeDescriptor type, PropertyDescriptor<Boolean> initialRight, PropertyDescriptor<Boolean> alternativeRight) {
        Map<PropertyDescriptor<Boolean>, PropertyDescriptor<Boolean>> map = typesRightAlternatives.get(type);
        if (map == null) {
            map = new HashMap<>();
            typesRightAlternatives.put(type, map);
        }
        map.put(initialRight, alternativeRight);
    }

    /**
     * Returns the alternative action of the initial one if any exists.
     * 
     * @param type
     *            the type the action applies to
     * @param action
     *            the initial action
     * @return the alternative action, or the initial one if none is registered.
     */
    private PropertyDescriptor<Boolean> getAlternativeAction(TypeDescriptor type, PropertyDescriptor<Boolean> action) {
        // Get alternative map first
        Map<PropertyDescriptor<Boolean>, PropertyDescriptor<Boolean>> alternativeActions = typesRightAlternatives.get(type);
        if (alternativeActions == null) {
            return action;
        }

        // get alternative if any
        PropertyDescriptor<Boolean> alternativeAction = alternativeActions.get(action);
        if (alternativeAction == null) {
            return action;
        }
        return alternativeAction;
    }

}
