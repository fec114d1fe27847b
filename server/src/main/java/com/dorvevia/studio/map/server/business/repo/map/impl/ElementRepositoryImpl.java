/*
 * Repository for map elements built on AbstractModelRelationRepository. It registers itself with
 * the registry as the element repository instead of passing the registry to the base constructor.
 * Newly added models are flagged as loaded and handed to ElementSynchronizer. Loading of child
 * models, both the normal way and for export, is passed to ElementLoader.
 */
package com.dorvevia.studio.map.server.business.repo.map.impl;

import com.dorvevia.studio.map.server.business.repo.AbstractModelRelationRepository;
import com.dorvevia.studio.map.server.business.repo.map.ElementRepository;
import com.dorvevia.studio.map.server.business.repo.map.loader.ElementLoader;
import com.dorvevia.studio.map.server.business.repo.map.synchro.ElementSynchronizer;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.map.ElementDal;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Repository;

/**
 * Order 1 sorts this bean ahead of the order-100 resource and studio repositories.
 */
@Order(1)
@Repository
@ManagedResource(objectName = "com.dorvevia.studio.map:type=repo,name=BusinessElement", description = "Element Repository")
public class ElementRepositoryImpl extends AbstractModelRelationRepository implements ElementRepository {

    @Autowired
    private ElementSynchronizer synchronizer;
    @Autowired
    private ElementLoader loader;

    @Autowired
    public ElementRepositoryImpl(ElementDal dal, RepositoryRegistery repositoryRegister) {
        super(-1, Element.PREFIX.id, dal);
        // Registration happens in the constructor, before Spring injects the synchronizer and
        // loader fields, which are only used by later method calls.
        repositoryRegister.registerElementRepository(this);
    }

    @Override
    public Map<ElementInput, ElementNoContext> addModels(Collection<ElementInput> models) throws RepositoryException {
        Map<ElementInput, ElementNoContext> modelsCreated = super.addModels(models);
        for (ElementNoContext created : modelsCreated.values()) {
            // Every created element is flagged as loaded, so the flag is already set when the
            // synchronizer receives them.
            created.setLoaded();
        }
        // Synchronisation runs only once super.addModels has returned; an exception from super
        // skips both the flagging and this step.
        synchronizer.update(modelsCreated.values());
        return modelsCreated;
    }

    /**
     * Both loading hooks hand the id-to-model map straight to ElementLoader, which handles the
     * children of the models in that map.
     */
    @Override
    protected void loadChildrenModels(Map<Long, ElementNoContext> hashModel) throws RepositoryException {
        loader.loadChildren(hashModel);
    }

    @Override
    protected void loadChildrenModelsForExport(Map<Long, ElementNoContext> hashModel) throws RepositoryException {
        loader.loadChildrenForExport(hashModel);
    }
}
