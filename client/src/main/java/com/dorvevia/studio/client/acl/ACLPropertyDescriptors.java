package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.acl.messages.ACLMessages;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

/**
 * Property descriptors of the ACL rules. A right is granted when its value is
 * <code>true</code>; it has no default value.
 */
public final class ACLPropertyDescriptors extends PropertyDescriptors {

    /**
     * Right to read.
     */
    public static final PropertyDescriptor<Boolean> CAN_READ = new PropertyDescriptor<Boolean>("canRead", ACLMessages.keywordRead, //$NON-NLS-1$
            Boolean.class, null, false);

    /**
     * Right to create.
     */
    public static final PropertyDescriptor<Boolean> CAN_CREATE = new PropertyDescriptor<Boolean>("canCreate", //$NON-NLS-1$
            ACLMessages.keywordCreate, Boolean.class, null, false);

    /**
     * Right to update.
     */
    public static final PropertyDescriptor<Boolean> CAN_UPDATE = new PropertyDescriptor<Boolean>("canUpdate", //$NON-NLS-1$
            ACLMessages.keywordUpdate, Boolean.class, null, false);

    /**
     * Right to delete.
     */
    public static final PropertyDescriptor<Boolean> CAN_DELETE = new PropertyDescriptor<Boolean>("canDelete", //$NON-NLS-1$
            ACLMessages.keywordDelete, Boolean.class, null, false);

    /**
     * Id of the ACL group a rule belongs to.
     */
    public static final PropertyDescriptor<Long> ACL_GROUP_ID = new PropertyDescriptor<Long>("aclGroupId", //$NON-NLS-1$
            ACLMessages.keywordAclGroup, Long.class, null, false);

    private ACLPropertyDescriptors() {
    }
}
