/*
 * Talks to the remote preference service and mirrors its scope trees in the local
 * PreferenceRepository. loadScopes makes sure a local scope node exists for each identifier,
 * fetches the remote tree, builds nodes from it with dtoToScope and merges them into the local
 * node with performDelta. saveScope turns a local scope tree into a DTO with scopeToDto and sends
 * it. Both methods return early when the service is not initialised, and both publish failures as
 * ExceptionEvents instead of throwing.
 */
package com.dorvevia.studio.client.preference.model;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.PropertiesMapper;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.StepTimeTracker;
import com.dorvevia.studio.map.preference.ScopeDto;
import com.dorvevia.studio.map.preferenceservice.PreferencePortType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Preference webservice.
 *
 */
@Creatable
@Singleton
public class PreferenceWebService extends AWebService<PreferencePortType> {

    /**
     * Recursively builds a node tree from a DTO. Each level becomes a node of the DTO's target
     * type and id, holding its mapped preferences, with one relation for each child DTO. The same
     * value is passed to the mapper at every level, and the recursion is as deep as the DTO
     * nesting.
     */
    private static INode dtoToScope(final ScopeDto dto, final IRepository repository,
            final PropertyValue value) {
        final TypeDescriptor type = TypeDescriptor.getType(dto.getTargetType());
        final Collection<PropertyValue> propertyValues = PropertiesMapper
                .dtoToProperties(dto.getPreferences(), value);

        final INode scope = NodeFactories.INSTANCE.create(type, dto.getTargetId(), propertyValues, repository);

        final Collection<ScopeDto> dtoChildren = dto.getChildren();
        final Collection<INodeRelation> children = new ArrayList<>();
        for (final ScopeDto child : dtoChildren) {
            final INode childScope = dtoToScope(child, repository, value);

            children.add(NodeRelationFactories.INSTANCE.create(scope, childScope));
        }
        // The relations are added in a single call once every child is built, in DTO child order.
        scope.addRelations(children);

        return scope;
    }

    /**
     * The reverse of dtoToScope. It copies the id, the numeric type id and the mapped property
     * values, then recurses through each relation's target, so the whole subtree under the scope
     * is sent.
     */
    private static ScopeDto scopeToDto(final INode scope) {
        final ScopeDto dto = new ScopeDto();
        dto.setTargetId(scope.getId());
        dto.setTargetType(scope.getType().getId());
        dto.getPreferences().addAll(PropertiesMapper.propertiesToDtos(scope.getPropertyValues()));

        for (final INodeRelation relation : scope.getRelations()) {
            dto.getChildren().add(scopeToDto(relation.getTarget()));
        }

        return dto;
    }

    private final BrokerEventManager eventManager;

    private final PreferenceRepository repository;

    @Inject
    public PreferenceWebService(final BrokerEventManager eventManager,
            final PreferenceRepository repository) {
        super("/centreon-studio/services/preference?wsdl", PreferencePortType.class, !Configuration.SKIP_GZIP); //$NON-NLS-1$

        this.eventManager = eventManager;
        this.repository = repository;
    }

    public void loadScopes(final Collection<IObject> identifiers) {
        if (!isInit()) {
            return;
        }

        final StepTimeTracker counter = new StepTimeTracker(
                "PreferenceWebService.loadScopes() " + identifiers.size()); //$NON-NLS-1$

        final Collection<INodeRelation> relationsToAdd = new ArrayList<>(identifiers.size());

        for (final IObject identifier : identifiers) {
            try {
                // A missing scope is created with no values, given a SCOPE property pointing at
                // itself and attached directly under the repository, so later lookups by type and
                // id find it.
                INode existingScope = INodeUtils.findNode(repository, identifier.getType(), identifier.getId());

                if (existingScope == null) {
                    existingScope = NodeFactories.INSTANCE.create(identifier.getType(), identifier.getId(), null, repository);

                    existingScope.addPropertyValue(PropertyDescriptors.SCOPE, existingScope);

                    final INodeRelation currentRelation = NodeRelationFactories.INSTANCE.create(repository, existingScope);

                    repository.addRelations(Arrays.asList(currentRelation));
                }

                final ScopeDto dto = service.getPreference(identifier.getType().getId(), identifier.getId());
                // A null DTO leaves the local scope as it is, even when it was just created empty.
                if (dto == null) {
                    continue;
                }

                // The remote copy is tagged with a SCOPE property pointing at the existing local
                // node, not at itself.
                final PropertyValue value = new PropertyValue(PropertyDescriptors.SCOPE, existingScope);

                final INode remoteScope = dtoToScope(dto, repository, value);
                remoteScope.addPropertyValues(Arrays.asList(value));

                INodeUtils.performDelta(existingScope, remoteScope, true, false, true, false);
            } catch (final Exception e) {
                // The catch is per identifier, so one failure is reported and the loop goes on
                // with the rest.
                eventManager.async(new ExceptionEvent(e));
            }
        }

        repository.addRelations(relationsToAdd);

        eventManager.async(LogEvent.trace(getClass(), counter.finish()));
    }

    /**
     * Returns true only when the DTO was sent without an exception. Only the root's own
     * preferences are checked for emptiness, so a scope whose values sit only in child nodes is
     * not sent.
     */
    public boolean saveScope(final INode scope) {
        if (!isInit()) {
            return false;
        }

        final StepTimeTracker counter = new StepTimeTracker(
                new StringBuilder()
                        .append("PreferenceWebService.saveScope() ") //$NON-NLS-1$
                        .append(scope)
                        .append(" ") //$NON-NLS-1$
                        .append(scope.getPropertyValues())
                        .toString());

        try {
            final ScopeDto dto = PreferenceWebService.scopeToDto(scope);

            if (dto == null || dto.getPreferences().isEmpty()) {
                return false;
            }

            service.setPreference(dto);
        } catch (final Exception e) {
            eventManager.async(new ExceptionEvent(e));

            return false;
        } finally {
            // Runs in finally, so the timing is traced for the empty-preferences and exception
            // returns too, but not for the not-initialised return.
            eventManager.async(LogEvent.trace(getClass(), counter.finish()));
        }

        return true;
    }

}
