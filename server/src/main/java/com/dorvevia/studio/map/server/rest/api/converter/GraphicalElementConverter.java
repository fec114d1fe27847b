/*
 * Shared base for converters of graphical DTOs. After an element update, it rewrites each of the
 * element's parent relations from the updated DTO through ElementRelationConverter and
 * ElementBusinessService.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalElement;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class GraphicalElementConverter<T extends GraphicalElement> extends GenericElementConverter<T> {

    static final String STYLE_PROPERTY = "style";

    @Autowired
    protected ElementRelationConverter elementRelationConverter;
    /**
     * Injected here because the parent class's field of the same type is private and not visible
     * to subclasses.
     */
    @Autowired
    private ElementBusinessService elementService;

    /**
     * Final, so subclasses cannot drop the relation update. Each parent relation becomes one
     * ElementRelationInput combining the relation with the DTO, and all are sent in a single
     * updateElementRelations call. With no parents the service is not called at all.
     */
    protected final void updateParentRelations(StudioSession studioSession, String contextId, ElementWithContext updatedElement,T graphicalDto) throws RepositoryException, ContextException, ACLException {
        if (!updatedElement.getParents().isEmpty()) {
            // update relation
            List<ElementRelationInput> relationInputs = updatedElement.getParents().stream()
                    .map(r -> elementRelationConverter.createRelationInputFromRelationAndPosDimAttribute(r, graphicalDto))
                    .collect(Collectors.toList());
            elementService.updateElementRelations(studioSession, contextId, relationInputs);
        }

    }

}
