/*
 * Base for REST converters that turn stored map elements into DTOs of type T and back, and that
 * route get, create, update and delete requests through ElementBusinessService. Each public method
 * either converts a DTO or looks an element up by id. It then calls the service with a one-element
 * list, takes the first result and converts it with the subclass's convertToDto.
 * RepositoryException and ContextException become ResourceNotFoundException, and ACLException
 * becomes AccessDeniedException. When no context id is given, an element is only reachable if
 * OrphanElementLoader reports it as an orphan and loads it first.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.util.ModelUtil;
import com.dorvevia.studio.map.server.rest.api.exception.AccessDeniedException;
import com.dorvevia.studio.map.server.rest.api.exception.ContextNotLoadedException;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;
import com.dorvevia.studio.map.server.rest.api.security.OrphanElementLoader;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Subclasses supply the three conversions. They may also override loadViewContainingElement and
 * updateParentRelations, which updateDtoInContext calls before and after the service update; both
 * do nothing here.
 */
public abstract class GenericElementConverter<T> {
    @Autowired
    private OrphanElementLoader orphanElementLoader;
    @Autowired
    private ElementBusinessService elementService;
    @Autowired
    private RepositoryRegistery repositoryRegistery;

    /**
     * Returns the element with this id in the given context as a DTO. An empty result is turned
     * into a ContextException, so it leaves as ResourceNotFoundException just like a repository
     * failure.
     */
    public T getDtoByIdFromContext(StudioSession studioSession, String contextId, long id) {
        try {
            // Must run before the lookup: with a null context it loads an orphan element so the
            // service can find it, or throws ContextNotLoadedException for any other element.
            loadOrphanElementIfNecessary(contextId, id);
            return elementService.getElementsByIds(studioSession, contextId, Arrays.asList(id))
                    .stream()
                    .map(this::convertToDto)
                    .findFirst()
                    .orElseThrow(() -> new ContextException("Can not found the Element"));
        } catch (RepositoryException | ContextException e) {
            String msg = "The Element can not be found with given ID " + id;
            throw new ResourceNotFoundException(msg, e);
        } catch (ACLException e) {
            throw new AccessDeniedException(e.getMessage(), e);
        }
    }

    /**
     * Reads straight from the element repository's export lookup and converts through the
     * ElementNoContext overload. There is no session, no context, no orphan check and no exception
     * mapping.
     */
    public T getDtoByIdWithoutContext(long id) {
        return convertToDto(repositoryRegistery.getElementRepository().getByIdForExport(id));
    }

    /**
     * Sends the converted DTO with a null context id and returns the first element the service
     * reports as added, converted back to a DTO.
     */
    public T createDtoInGlobalContext(StudioSession studioSession, T elementlDto) {
        try {
            ElementInput elementInput = convertToElementInput(elementlDto);
            return elementService.addElements(studioSession, null, Arrays.asList(elementInput))
                    .stream()
                    .map(this::convertToDto)
                    .findFirst()
                    .orElseThrow(() -> new ContextException("Element not created"));
        } catch (RepositoryException | ContextException e) {
            String msg = "Error when try to create a Element " + elementlDto;
            throw new ResourceNotFoundException(msg, e);
        } catch (ACLException e) {
            throw new AccessDeniedException(e.getMessage(), e);
        }
    }

    /**
     * Order matters. The DTO is converted first, so a DTO that cannot be converted fails before
     * anything is loaded. The subclass hook runs next, then orphan loading by id, then the update.
     * Only after the element is updated are its parent relations refreshed from the same DTO, and
     * the result is converted from the updated element rather than echoed from the input.
     */
    public T updateDtoInContext(StudioSession studioSession, String contextId, final T elementDto) {
        try {
            ElementInput elementInput = convertToElementInput(elementDto);
            loadViewContainingElement(studioSession, contextId, elementDto);

            // Uses the id held by the converted ElementInput, so a DTO without an id arrives with
            // the subclass's default; LinkConverter, for example, uses -1.
            loadOrphanElementIfNecessary(contextId, elementInput.getId());
            ElementWithContext updatedElement = elementService.updateElements(studioSession, contextId, Arrays.asList(elementInput))
                    .stream()
                    .findFirst()
                    .orElseThrow(() -> new ContextException("Element not updated"));
            // Runs only after the update succeeded, with the updated element so the hook sees its
            // current parent relations.
            updateParentRelations(studioSession, contextId, updatedElement, elementDto);
            return convertToDto(updatedElement);
        } catch (RepositoryException | ContextException e) {
            String msg = "Error when try to update an Element " + elementDto;
            throw new ResourceNotFoundException(msg, e);
        } catch (ACLException e) {
            throw new AccessDeniedException(e.getMessage(), e);
        }
    }

    /**
     * Nothing is done in this methode but we can override it on subClass
     *
     * @param studioSession session
     * @param contextId contextId
     * @param elementDto the DTO that could be contains other elements (like the map)
     */
    void loadViewContainingElement(StudioSession studioSession, String contextId, T elementDto) {
    }

    /**
     * Looks up the element, passes the ids of its parent relations to removeElementRelations, and
     * returns the DTO built from the element as it was read before that removal.
     */
    public T deleteDtoByIdInContext(StudioSession studioSession, String contextId, long id) {
        try {
            loadOrphanElementIfNecessary(contextId, id);
            ElementWithContext elementToRemove = elementService.getElementsByIds(studioSession, contextId, Arrays.asList(id))
                    .stream()
                    .findFirst()
                    .orElseThrow(() -> new ContextException("Can not found Element in context"));
            elementService.removeElementRelations(studioSession, contextId, ModelUtil.extractIds(elementToRemove.getParents()));
            return convertToDto(elementToRemove);
        } catch (RepositoryException | ContextException e) {
            String msg = "Error when try to remove a Element " + id;
            throw new ResourceNotFoundException(msg, e);
        } catch (ACLException e) {
            throw new AccessDeniedException(e.getMessage(), e);
        }
    }

    /**
     * Default hook with no effect. GraphicalElementConverter replaces it with a final version that
     * rewrites parent relations.
     */
    protected void updateParentRelations(StudioSession studioSession, String contextId, ElementWithContext updatedElement, T graphicalDto) throws RepositoryException, ContextException, ACLException {
    }

    protected abstract T convertToDto(ElementWithContext elementWithContext);

    protected abstract T convertToDto(ElementNoContext elementWithContext);

    protected abstract ElementInput convertToElementInput(T graphicalDto);

    /**
     * Only acts when contextId is null. An orphan element is loaded so the next service call can
     * find it, and any other element is refused with ContextNotLoadedException, whose message says
     * the map holding it is not open. With a non-null context nothing is checked here.
     */
    private void loadOrphanElementIfNecessary(String contextId, long elementId) {
        if(null == contextId) {
            if(orphanElementLoader.isElementOrphan(elementId)) {
                orphanElementLoader.loadOrphanElement(elementId);
            } else {
                throw new ContextNotLoadedException("The Map contains this element " + elementId + " is not open" );
            }
        }
    }

}
