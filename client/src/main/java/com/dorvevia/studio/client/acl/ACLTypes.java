package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.acl.messages.ACLMessages;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;

/**
 * Type descriptors of the ACL objects, with the server's ids.
 */
public final class ACLTypes extends StudioTypes {

    /**
     * A user.
     */
    public static final TypeDescriptor USER = new TypeDescriptor(60, "acl.user", ACLMessages.keywordUser, null, null, //$NON-NLS-1$
            false);

    /**
     * An ACL group, holding the rules of its users.
     */
    public static final TypeDescriptor ACL_GROUP = new TypeDescriptor(61, "acl.group", ACLMessages.keywordAclGroup, null, //$NON-NLS-1$
            null, false);

    /**
     * The administrator rule, and the administrators group. Its id -1 stands for all types in an ACL
     * rule, so the rule grants its rights on every object.
     */
    public static final TypeDescriptor ADMIN = new TypeDescriptor(-1, "acl.admin", ACLMessages.keywordAdmin, null, null, //$NON-NLS-1$
            false);

    private ACLTypes() {
    }
}
