package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.model.node.NodeFactory;

/**
 * Creates the ACL nodes: users, ACL groups and administrator rules.
 */
public class ACLNodeFactory extends NodeFactory {

    public ACLNodeFactory() {
        registerType(ACLTypes.USER, ACLUser::new);
        registerType(ACLTypes.ACL_GROUP, ACLGroup::new);
        registerType(ACLTypes.ADMIN, AdminACLRule::new);
    }
}
