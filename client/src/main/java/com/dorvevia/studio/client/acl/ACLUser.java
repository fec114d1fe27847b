package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

/**
 * The logged-in user, with the properties the server gives at login. It is
 * also the node of the user's preference scope.
 */
public class ACLUser extends ANode {

    protected ACLUser(Long id, Collection<PropertyValue> properties, IRepository repository) {
        super(ACLTypes.USER, id, properties, repository);
    }
}
