/*
 * Records scopes touched by property or relation edits and writes them back through the web
 * service on save. Each edit hook queues the node's SCOPE property, or the node itself when that
 * property is null. save sends each queued scope and publishes a PreferenceEvent for every scope
 * the service accepts. Rejected scopes stay queued, so the next save retries them.
 */
package com.dorvevia.studio.client.preference.model;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.preference.PreferenceEvent;

import java.util.Collection;
import java.util.HashSet;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Save modificated scopes if needed.
 *
 */
@Creatable
@Singleton
public class PreferenceSaveRepositoryStrategy extends ARepositoryStrategy {

    /**
     * Pending scopes, kept across edits until save. As a set, repeated edits to an equal scope
     * queue it only once.
     */
    private Collection<INode> modifiedScopes;

    private PreferenceWebService service;

    private BrokerEventManager eventManager;

    /**
     * Public constructor with persist injection.
     * 
     * @param service
     *            web service for save.
     * @param eventManager
     *            Broker to notify.
     */
    @Inject
    public PreferenceSaveRepositoryStrategy(final PreferenceWebService service,
            final BrokerEventManager eventManager) {
        this.modifiedScopes = new HashSet<>(1);
        this.eventManager = eventManager;
        this.service = service;
    }

    @Override
    public void addPropertyValues(final ObjectDecorator decorator,
            final Collection<PropertyValue> propertyValues) {
        // Only node-backed objects have a scope; any other object is ignored.
        final NodeDecorator nodeDecorator = decorator.adapt(NodeDecorator.class);

        if (nodeDecorator == null) {
            return;
        }

        addToModifiedScopes(nodeDecorator);
    }

    @Override
    public void addRelations(final NodeDecorator nodeDecorator,
            final Collection<INodeRelation> relations) {
        addToModifiedScopes(nodeDecorator);
    }

    /**
     * Add the scope of given node, or the node itself, to modificated scopes.
     * 
     * @param nodeDecorator
     *            scope or node decorator to save.
     */
    private void addToModifiedScopes(final NodeDecorator nodeDecorator) {
        // Example: editing a child whose SCOPE points to a user scope queues that user scope. A
        // scope node created by loadScopes carries SCOPE set to itself, so it queues itself.
        final INode scope = nodeDecorator.getProperty(PropertyDescriptors.SCOPE);

        modifiedScopes.add(scope != null ? scope : nodeDecorator);
    }

    @Override
    public void removeRelations(final NodeDecorator nodeDecorator,
            final Collection<INodeRelation> relations) {
        addToModifiedScopes(nodeDecorator);
    }

    /**
     * saveScope returns false when the service is not initialised, when the root has no
     * preferences, or when sending throws, and such scopes stay pending. Example: with three
     * pending scopes and one failure, two events are published and only the failed scope remains.
     */
    public void save() {
        if (!modifiedScopes.isEmpty()) {
            final Collection<INode> failedScopes = new HashSet<>(1);
            for (final INode modifiedScope : modifiedScopes) {
                if (service.saveScope(modifiedScope)) {
                    eventManager.async(new PreferenceEvent(modifiedScope));
                } else {
                    failedScopes.add(modifiedScope);
                }
            }

            // The set is cleared and refilled after the loop rather than changed while it is being
            // iterated.
            modifiedScopes.clear();
            modifiedScopes.addAll(failedScopes);
        }
    }

}
