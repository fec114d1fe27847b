/*
 * Reads and replaces scope preferences kept in the PREFERENCE repository of the registry. getScope
 * does a linear scan for the scope matching a target type and target ID. updateScope uses getScope
 * to delete any existing entry for the same target, then adds the new one, so each target has at
 * most one stored scope. Both methods do nothing, or return null, when the registry has no
 * PREFERENCE repository.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.ScopeBusinessService;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;

public class ScopeBusinessServiceImpl extends ATransactionalComponent implements ScopeBusinessService {

    @Autowired
    private RepositoryRegistery registry;

    @Override
    public IScopeBusiness getScope(final int targetType, final long targetId) throws RepositoryException {
        // A registry without a PREFERENCE repository is treated as "no scope" rather than as an
        // error.
        final IModelRepository<IScopeBusiness> repository = this.registry.getRepository(Resource.PREFERENCE);
        if (repository == null) {
            return null;
        }
        // Linear scan over every stored model; the first one matching both type and ID wins.
        for (IScopeBusiness scope : repository.getModels().values()) {
            if (scope.getTargetType() == targetType && scope.getTargetId() == targetId) {
                return scope;
            }
        }
        return null;
    }

    @Override
    public void updateScope(StudioSession session, final IScopeBusiness scope) throws RepositoryException {
        final IModelRepository<IScopeBusiness> repository = this.registry.getRepository(Resource.PREFERENCE);
        // With no repository the update is silently dropped and nothing is reported to the caller.
        if (repository == null) {
            return;
        }
        // remove if already exists
        IScopeBusiness alreadyExistingScope = getScope(scope.getTargetType(), scope.getTargetId());
        if (alreadyExistingScope != null) {
            // Removal uses the stored scope's own ID, not the ID of the incoming scope, so a scope
            // with a new ID still replaces the old one.
            repository.removeModels(Arrays.asList(alreadyExistingScope.getId()));
        }
        // create or replace
        repository.addModels(Arrays.asList(scope));
    }
}
