/*
 * Single registry that sends an open request to the factory registered for the type of the
 * relation's target node. Factories are added through register, one map entry per type they
 * support.
 */
package com.dorvevia.studio.client.model.ui.actions.navigation;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.eclipse.e4.core.contexts.IEclipseContext;

public enum OpenFactories implements IOpenFactory {
    INSTANCE;
    /**
     * Key is a target node type; each value is the factory registered last for that type.
     */
    private final Map<TypeDescriptor, IOpenFactory> factories;

    OpenFactories() {
        this.factories = new HashMap<>(8);
    }

    @Override
    public Set<TypeDescriptor> getSupportedTypes() {
        // Read-only view of the registered types, not a copy, so later registrations show through
        // it.
        return Collections.unmodifiableSet(this.factories.keySet());
    }

    @Override
    public boolean open(final INodeRelation relation, IEclipseContext context) {
        // Looks up by the target's type, not the relation's, so a type with no factory yields
        // false.
        final IOpenFactory factory = this.factories.get(relation.getTarget().getType());
        if (factory != null)
            return factory.open(relation, context);
        return false;
    }

    /**
     * Register an open factory.
     *
     * @param factory factory to register, must not be <code>null</code>
     */
    public void register(final IOpenFactory factory) {
        Assert.isTrue(factory != null && factory.getSupportedTypes() != null, "factory and supported types must not be null");
        for (final TypeDescriptor supportedType : factory.getSupportedTypes()) {
            // A factory registered later for the same type replaces the earlier one.
            this.factories.put(supportedType, factory);
        }
    }
}
