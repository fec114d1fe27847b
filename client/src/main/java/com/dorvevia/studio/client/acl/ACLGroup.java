package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

/**
 * An ACL group; its relations lead to its ACL rules.
 */
public class ACLGroup extends ANode {

    protected ACLGroup(Long id, Collection<PropertyValue> properties, IRepository repository) {
        super(ACLTypes.ACL_GROUP, id, properties, repository);
    }
}
