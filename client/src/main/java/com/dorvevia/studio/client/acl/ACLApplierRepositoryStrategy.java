package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.commons.CommonUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * ACL applier strategy. When a right (CAN_READ, CAN_CREATE, CAN_UPDATE,
 * CAN_DELETE) of a node whose scope has a type under ACL is queried, it answers
 * whether the user holds it, from the ACL rules. Other nodes are left alone.
 * The ACL groups and their rules (on the types under ACL and the administrator
 * rule) are loaded into the ACL repository at login and dropped at logout.
 */
@Creatable
@Singleton
public class ACLApplierRepositoryStrategy extends ARepositoryStrategy {

    /** The rights this strategy answers for. */
    private static final Collection<PropertyDescriptor<Boolean>> RIGHTS = Arrays.asList(ACLPropertyDescriptors.CAN_READ,
            ACLPropertyDescriptors.CAN_CREATE, ACLPropertyDescriptors.CAN_UPDATE, ACLPropertyDescriptors.CAN_DELETE);

    /** The rights evaluator. */
    private final ACLUtils utils;

    @Inject
    public ACLApplierRepositoryStrategy(final ACLUtils utils, final ACLRepository repository, final ACLWebService service,
            final BrokerEventManager eventManager) {
        this.utils = utils;
        eventManager.subscribe("studio/authentication", true, new AuthenticationEventHandler() {
            @Override
            protected void loggedIn() {
                repository.addRelations(service.getElementsByTypes(Arrays.asList(ACLTypes.ACL_GROUP, ACLTypes.ADMIN)));
                final Collection<TypeDescriptor> types = new ArrayList<>(utils.getTypesUnderACL());
                types.add(ACLTypes.ADMIN);
                for (final INodeRelation group : repository.getRelations(ACLTypes.ACL_GROUP)) {
                    group.getTarget().addRelations(service.getAclRules(group.getTarget(), types));
                }
            }

            @Override
            protected void loggedOut() {
                repository.removeRelations(repository.getRelations());
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getProperty(final ObjectDecorator decorator, final PropertyDescriptor<T> property) {
        if (!RIGHTS.contains(property)) {
            return null;
        }
        final INode node = decorator.adapt(INode.class);
        if (node == null || !utils.getTypesUnderACL().contains(CommonUtils.getScope(node).getType())) {
            return null;
        }
        return (T) utils.can((PropertyDescriptor<Boolean>) property, node);
    }
}
