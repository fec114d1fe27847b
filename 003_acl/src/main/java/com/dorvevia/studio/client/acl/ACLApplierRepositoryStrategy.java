package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.commons.CommonUtils;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;

import java.util.Arrays;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * ACL applier strategy. When a right (CAN_READ, CAN_CREATE, CAN_UPDATE,
 * CAN_DELETE) of a node whose scope has a type under ACL is queried, it answers
 * whether the user holds it, from the ACL rules. Other nodes are left alone.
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
    public ACLApplierRepositoryStrategy(final ACLUtils utils) {
        this.utils = utils;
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
