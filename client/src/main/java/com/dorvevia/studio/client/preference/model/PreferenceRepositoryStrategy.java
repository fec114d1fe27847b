/*
 * Keeps preference scopes in step with relation changes. When relations are added, it collects the
 * scope of each new target and reloads them all from the web service in one call. When relations
 * are removed, it finds the matching relation inside the target's scope and detaches it from its
 * source.
 */
package com.dorvevia.studio.client.preference.model;

import com.dorvevia.studio.client.commons.CommonUtils;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;
import java.util.HashSet;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Repository which synchronize with web services each time relations change.
 *
 */
@Creatable
@Singleton
public class PreferenceRepositoryStrategy extends ARepositoryStrategy {

    /**
     * Used only when relations are added.
     */
    private final PreferenceWebService service;

    /**
     * Public constructor for persist injection.
     * 
     * @param service
     *            Web service for loading preferences.
     */
    @Inject
    public PreferenceRepositoryStrategy(final PreferenceWebService service) {
        this.service = service;
    }

    @Override
    public void relationsAdded(final NodeDecorator decorator,
            final Collection<INodeRelation> relations) {
        // A set, so a scope reached through several added relations is requested once when the
        // nodes are equal.
        final Collection<IObject> scopes = new HashSet<>();

        for (final INodeRelation relation : relations) {
            final INode scope = CommonUtils.getScope(relation.getTarget());

            scopes.add(scope);
        }

        // With an empty collection, loadScopes makes no remote request but still traces its
        // timing.
        service.loadScopes(scopes);
    }

    @Override
    public void relationsRemoved(final NodeDecorator decorator,
            final Collection<INodeRelation> relations) {
        for (final INodeRelation relation : relations) {
            final INode scope = CommonUtils.getScope(relation.getTarget());

            // Searches the scope for a relation whose target has the same type and id as the
            // removed relation's target.
            final INodeRelation preferenceRelation = INodeUtils.findRelationForTarget(scope,
                    relation.getTarget().getType(),
                    relation.getTarget().getId());

            // If no such relation is found, nothing is removed for that target.
            if (preferenceRelation != null) {
                preferenceRelation.getSource().removeRelation(preferenceRelation);
            }
        }
    }

}
