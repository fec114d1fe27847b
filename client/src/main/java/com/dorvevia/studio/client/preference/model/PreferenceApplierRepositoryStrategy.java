package com.dorvevia.studio.client.preference.model;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.CommonUtils;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.di.annotations.Optional;

/**
 * Preference applier strategy. When a property is queried, it will look on
 * preference repository instead to return the good value.
 *
 */
@Creatable
@Singleton
public class PreferenceApplierRepositoryStrategy extends ARepositoryStrategy {

    private final PreferenceRepositoryDecorator repository;

    private ACLUser user;

    private static <T> T getScopedProperty(final INode scope, final IObject target,
            final PropertyDescriptor<T> property) {
        final INode scopedTarget = INodeUtils.findNode(scope, target.getType(), target.getId());

        if (scopedTarget != null && !isDefaultValue(scopedTarget, property)) {
            return scopedTarget.getProperty(property);
        }

        final INode scopedTargetType = INodeUtils.findNode(scope, target.getType(), target.getId());

        if (scopedTargetType != null && !isDefaultValue(scopedTargetType, property)) {
            return scopedTargetType.getProperty(property);
        }

        if (!isDefaultValue(scope, property)) {
            return scope.getProperty(property);
        }

        return null;
    }

    /**
     * Test if given property has the same value as default for the given
     * object.
     * 
     * @param object
     *            object to adapt and look.
     * @param property
     *            property describing property to look.
     * @return <code>true</code> if it has default value.
     */
    private static boolean isDefaultValue(final IObject object, final PropertyDescriptor<?> property) {
        final Object value = object.adapt(IObject.class).getProperty(property);

        if (Objects.equals(value, property.defaulValue)) {
            return true;
        }

        for (final PropertyValue defaultValues : object.getDefaultPropertyValues()) {
            if (defaultValues.getProperty().equals(property)) {
                return value.equals(defaultValues.getValue());
            }
        }

        return false;
    }

    /**
     * Public constructor for presist injection.
     * 
     * @param repository
     *            repository instance.
     */
    @Inject
    public PreferenceApplierRepositoryStrategy(final PreferenceRepositoryDecorator repository) {
        this.repository = repository;
    }

    @Override
    public <T> T getProperty(final ObjectDecorator decorator, final PropertyDescriptor<T> property) {
        final INode node = decorator.adapt(INode.class);

        if (node == null) {
            return null;
        }

        if (!isDefaultValue(node, property)) {
            return node.getProperty(property);
        }

        final INode scope = CommonUtils.getScope(node);
        final INode objectScope = INodeUtils.findNode(repository, scope.getType(), scope.getId());

        if (objectScope != null) {
            final T value = getScopedProperty(objectScope, decorator, property);
            if (value != null) {
                return value;
            }
        }

        if (user == null) {
            return null;
        }

        final INode userScope = INodeUtils.findNode(repository, user.getType(), user.getId());

        if (userScope != null) {
            final T value = getScopedProperty(userScope, decorator, property);
            if (value != null) {
                return value;
            }
        }

        return null;
    }

    /**
     * Get {@link ACLUser} container in context to let us retrive it with
     * {@link Optional} because the user may not already logged in. Injection is
     * made with method invocation to avoid to break composition link when
     * setting to <code>null</code> user on logout (else user context made stale
     * data referencing).
     * 
     * @param user
     *            user in context.
     */
    @Inject
    public void setUser(@Optional final ACLUser user) {
        this.user = user;
    }

}
