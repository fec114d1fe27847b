/*
 * Node for the administrator ACL rule, created with the ADMIN type and a fixed id of -1, whose
 * default values add the admin label and the read right.
 */
package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.acl.messages.ACLMessages;
import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

public class AdminACLRule extends ANode {

    // the given id is ignored, the admin rule always uses -1
    protected AdminACLRule(Long id, Collection<PropertyValue> properties, IRepository repository) {
        // The fixed -1 id matches the id that ACLUtils.isAdmin looks up, so this node is found
        // whatever id the caller passes.
        super(ACLTypes.ADMIN, -1L, properties, repository);
    }

    @Override
    public Collection<PropertyValue> getDefaultPropertyValues() {
        Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
        defaultValues.add(new PropertyValue(AObject.LABEL, ACLMessages.keywordAdmin));
        // The read right is on by default, even if the rule's other rights are not set.
        defaultValues.add(new PropertyValue(ACLPropertyDescriptors.CAN_READ, Boolean.TRUE));
        return defaultValues;
    }
}
