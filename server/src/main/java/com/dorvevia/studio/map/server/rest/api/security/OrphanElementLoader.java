/*
 * Handles elements that no relation names as a child. isElementOrphan queries the relation DAO by
 * child ID. loadOrphanElement fetches the element from the element repository and attaches it to
 * the global model context held by ModelContextHolder. loadOrphanElement loads any ID without
 * checking, so running the orphan test first is the caller's step.
 */
package com.dorvevia.studio.map.server.rest.api.security;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextHolder;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementRelation;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioElementRelationDao;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Detects elements without any parent relation (orphans) and reloads them directly from the database, attaching
 * them to the global context.
 */
public class OrphanElementLoader extends ATransactionalComponent
{

    private static final Logger log = LoggerFactory.getLogger(OrphanElementLoader.class);

    @Autowired
    private RepositoryRegistery repositoryRegistery;

    @Autowired
    private StudioElementRelationDao studioElementRelationDao;

    @Autowired
    private ModelContextHolder contextHolder;

    /**
     * An element counts as an orphan when no ElementRelation lists it as a child; an ID that
     * exists nowhere also gives an empty list and so reports true.
     */
    public boolean isElementOrphan(final long elementId)
    {
        final List<ElementRelation> relations = studioElementRelationDao.findByChildElementId(elementId);
        return relations.isEmpty();
    }

    public ElementWithContext loadOrphanElement(final long elementId)
    {
        final ElementNoContext elementLoaded = this.repositoryRegistery.getElementRepository().getById(elementId);
        log.debug("Element {} (ID={}) is an orphan element, reloaded directly from Database",
            Element.fromId(elementLoaded.getType()), elementId);
        // The element is attached to the global context, not to a session context, with null as
        // the second argument.
        return contextHolder.getGlobalContext().getOrCreateElementContext(elementLoaded, null);
    }

}
