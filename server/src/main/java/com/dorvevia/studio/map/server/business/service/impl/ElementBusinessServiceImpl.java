/*
 * Handles create, read, update and delete requests for elements and their relations inside the
 * model context named by contextId. Each public method except getElementsByType first checks the
 * user's right on the context itself. It then resolves the ModelContext, calls the element
 * repository from the registry and maps the stored results back to context-bound objects. Updates
 * and relation removals switch on the element listener's event filter for the caller's token and
 * context, and lift it in a finally block. Element and relation removal call each other, so a
 * removal cascades to whatever the repository reports as left behind, while gate targets and
 * elements with a parent relation are kept.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextManager;
import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.context.model.ModelContext;
import com.dorvevia.studio.map.server.business.context.model.whatsup.listener.WhatsUpElementListener;
import com.dorvevia.studio.map.server.business.repo.map.synchro.ElementSynchronizer;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.dal.map.ElementDal;
import com.dorvevia.studio.map.server.dal.map.RelationObject;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.model.util.ModelUtil;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class ElementBusinessServiceImpl extends ATransactionalComponent implements ElementBusinessService {

    /**
     * Its event filter is switched on for the caller's token and context while updates and
     * relation removals run.
     */
    @Autowired private WhatsUpElementListener        whatsUpElementListener;

    /**
     * Sends CREATE and UPDATE events: addElements skips the caller's token, while
     * updateElementRelations reaches every session.
     */
    @Autowired private WhatsUpNotifier               whatsUpStudioNotifier;

    /**
     * Receives the child elements of newly added relations.
     */
    @Autowired private ElementSynchronizer           elementSynchronizer;

    @Autowired private ModelContextManager           contextManager;

    @Autowired private RepositoryRegistery           registry;

    /**
     * Queried directly for parent relations when deciding which elements must not be removed.
     */
    @Autowired private ElementDal                    elementDal;

    @Override
    public Collection<ElementRelationWithContext> addElementRelations(final StudioSession session,
                                                                      final String contextId,
                                                                      final Collection<ElementRelationInput> relations)
            throws ContextException, ACLException, RepositoryException {
        // Empty input returns before any ACL check or context lookup, so an empty call succeeds
        // even without rights.
        if (relations.isEmpty()) return Collections.emptyList();
        checkAcl(session, contextId, ACLAction.CREATE);
        final ModelContext context = this.contextManager.getContext(contextId, session);
        // Only the stored relations in the map's values are used afterwards; their ids are
        // resolved through the context so the caller gets context-bound objects.
        final Map<ElementRelationInput, ElementRelationNoContext> relationsNoContext = this.registry.getElementRepository()
                .addRelations(relations);
        final Collection<ElementRelationWithContext> relationContext = context.getElementRelationContexts(ModelUtil.extractIds(relationsNoContext
                .values()));
        // One child is collected per new relation, so a child shared by two new relations is
        // passed to the synchronizer twice.
        final Collection<ElementNoContext> elementNoContext = new ArrayList<ElementNoContext>(relationsNoContext.size());
        for (final ElementRelationNoContext relation : relationsNoContext.values())
            elementNoContext.add(relation.getChild());
        this.elementSynchronizer.update(elementNoContext);
        return relationContext;
    }

    @Override
    public Collection<ElementWithContext> addElements(final StudioSession session, final String contextId, final Collection<ElementInput> elements)
            throws RepositoryException, ContextException, ACLException {
        if (elements.isEmpty()) return Collections.emptyList();
        checkAcl(session, contextId, ACLAction.CREATE);
        final ModelContext context = this.contextManager.getContext(contextId, session);
        final Map<ElementInput, ElementNoContext> elementsNoContext = this.registry.getElementRepository().addModels(elements);
        final Collection<ElementWithContext> elementsWithContext = new ArrayList<ElementWithContext>(elementsNoContext.size());
        for (final ElementNoContext elementNoContext : elementsNoContext.values())
            elementsWithContext.add(context.getOrCreateElementContext(elementNoContext, null));
        // The CREATE event goes to every session except the one whose token made the call, which
        // already gets the result returned.
        this.whatsUpStudioNotifier.fireWhatsUpEventToAllExceptOrigin(WhatsUpEventType.CREATE, session.getToken(), elementsWithContext);
        return elementsWithContext;
    }

    @Override
    public Collection<ElementRelationWithContext> getElementRelations(final StudioSession session, final String contextId, final Collection<Long> ids)
            throws RepositoryException, ContextException, ACLException {
        // There is no empty-input shortcut here: the ACL check and context lookup run even when
        // ids is empty.
        checkAcl(session, contextId, ACLAction.RETRIEVE);
        final ModelContext context = this.contextManager.getContext(contextId, session);
        return context.getElementRelationContexts(ids);
    }

    @Override
    public Collection<ElementWithContext> getElementsByIds(final StudioSession session, final String contextId, final Collection<Long> ids)
            throws RepositoryException, ContextException, ACLException {
        checkAcl(session, contextId, ACLAction.RETRIEVE);
        final ModelContext context = this.contextManager.getContext(contextId, session);
        return context.getElementContexts(ids);
    }

    @Override
    public Collection<ElementWithContext> getElementsByTypeInContext(final StudioSession session, final String contextId, final Integer type,
                                                                     final boolean flat) throws RepositoryException, ContextException, ACLException {
        checkAcl(session, contextId, ACLAction.RETRIEVE);
        // Only the context's own right is checked, unlike getElementsByType, which checks each
        // element it finds.
        final Collection<ElementNoContext> elementsNoContext = this.registry.getElementRepository().getModelsByType(Arrays.asList(type), flat);
        final ModelContext context = this.contextManager.getContext(contextId, session);
        return context.getElementContexts(ModelUtil.extractIds(elementsNoContext));
    }

    @Override
    public Collection<ElementWithContext> getElementsByType(final StudioSession session, final String contextId, final Collection<Integer> types,
                                                            final boolean flat) throws RepositoryException, ContextException, ACLException {
        // No context-level ACL check is made. Each element found is kept only if the user may
        // RETRIEVE that element's type and id, so denied elements are silently left out instead of
        // raising ACLException.
        if (types.isEmpty()) return Collections.emptyList();
        final ModelContext context = this.contextManager.getContext(contextId, session);
        final Collection<ElementNoContext> elementsNoContext = this.registry.getElementRepository().getModelsByType(types, flat);
        final Collection<ElementWithContext> elementsWithContext = new ArrayList<ElementWithContext>(elementsNoContext.size());
        for (final ElementNoContext elementNoContext : elementsNoContext) {
            if (session.getUser().canDoAction(elementNoContext.getType(), elementNoContext.getId(), ACLAction.RETRIEVE))
                elementsWithContext.add(context.getOrCreateElementContext(elementNoContext, null));
        }
        return elementsWithContext;
    }

    @Override
    public Collection<Long> removeElementRelations(final StudioSession session, final String contextId, final Collection<Long> ids)
            throws RepositoryException, ContextException, ACLException {
        if (ids.isEmpty()) return Collections.emptyList();
        checkAcl(session, contextId, ACLAction.UPDATE);
        // Filtering stays on for the whole removal, including any elements removed in turn below.
        this.whatsUpElementListener.getEventFilter().filter(session.getToken(), contextId);
        try {
            final ModelContext context = this.contextManager.getContext(contextId, session);
            // Ids go through the context first, so the repository deletes only the relations the
            // context returns.
            final Collection<Long> relationsToDelete = ModelUtil.extractIds(context.getElementRelationContexts(ids));
            // The repository returns the child ids of the deleted relations. These go to
            // removeElements, which can call back here with their own relations, so deletion
            // cascades until one side returns nothing.
            final Collection<Long> childrenIds = this.registry.getElementRepository().removeRelationByIds(relationsToDelete);
            context.cleanRelations(relationsToDelete);
            if (!childrenIds.isEmpty()) removeElements(session, contextId, childrenIds);
            return relationsToDelete;
        } finally {
            // Runs even when a removal throws, so the filter does not outlive the call.
            this.whatsUpElementListener.getEventFilter().unfilter(session.getToken(), contextId);
        }
    }

    @Override
    public Collection<Long> removeElements(final StudioSession session, final String contextId, final Collection<Long> ids)
            throws RepositoryException, ContextException, ACLException {
        if (ids.isEmpty()) return Collections.emptyList();
        checkAcl(session, contextId, ACLAction.UPDATE);

        // ids is changed in place: unremovable ids are taken out of the caller's collection, which
        // must therefore support removal. For example, with ids [5, 6] where 6 is a gate's target,
        // 6 is dropped and only 5 goes on to deletion.
        ids.removeAll(getUnremovableElements(ids));

        // If every id was unremovable, nothing is deleted and an empty result is returned.
        if (ids.isEmpty()) return Collections.emptyList();
        final ModelContext context = this.contextManager.getContext(contextId, session);
        final Collection<Long> elementsToDelete = ModelUtil.extractIds(context.getElementContexts(ids));
        // The repository returns the ids of the relations under the removed elements. These go to
        // removeElementRelations, whose children come back here, which keeps the cascade going.
        final Collection<Long> childrendRelation = this.registry.getElementRepository().removeModelByIds(elementsToDelete);
        context.cleanElements(elementsToDelete);
        if (!childrendRelation.isEmpty()) removeElementRelations(session, contextId, childrendRelation);
        return elementsToDelete;
    }

    @Override
    public Collection<ElementRelationWithContext> updateElementRelations(final StudioSession session, final String contextId,
                                                                         final Collection<ElementRelationInput> relations)
            throws RepositoryException, ContextException, ACLException {
        if (relations.isEmpty()) return Collections.emptyList();
        checkAcl(session, contextId, ACLAction.UPDATE);
        // The filter is set before the repository update and lifted in the finally block, so it is
        // lifted even when the update throws.
        this.whatsUpElementListener.getEventFilter().filter(session.getToken(), contextId);
        try {
            final Map<ElementRelationInput, ElementRelationNoContext> relationsNoContext = this.registry.getElementRepository()
                    .updateRelations(relations);
            final ModelContext context = this.contextManager.getContext(contextId, session);
            final Collection<ElementRelationWithContext> elementRelationsWithContext = context.getElementRelationContexts(ModelUtil.extractIds(relationsNoContext
                    .values()));
            // Unlike the CREATE event in addElements, this UPDATE event also reaches the calling
            // session.
            this.whatsUpStudioNotifier.fireWhatsUpEventToAll(WhatsUpEventType.UPDATE, elementRelationsWithContext);
            return elementRelationsWithContext;
        } finally {
            this.whatsUpElementListener.getEventFilter().unfilter(session.getToken(), contextId);
        }
    }

    @Override
    public Collection<ElementWithContext> updateElements(final StudioSession session, final String contextId, final Collection<ElementInput> elements)
            throws RepositoryException, ContextException, ACLException {
        if (elements.isEmpty()) return Collections.emptyList();
        checkAcl(session, contextId, ACLAction.UPDATE);
        this.whatsUpElementListener.getEventFilter().filter(session.getToken(), contextId);
        try {
            // Results are read back through the context after the repository update, so the caller
            // gets the context's objects for the updated ids.
            final Map<ElementInput, ElementNoContext> models = this.registry.getElementRepository().updateModels(elements);
            final Collection<ElementNoContext> values = models.values();
            final ModelContext context = this.contextManager.getContext(contextId, session);
            return context.getElementContexts(ModelUtil.extractIds(values));
        } finally {
            this.whatsUpElementListener.getEventFilter().unfilter(session.getToken(), contextId);
        }
    }

    /**
     * Checks the right against the context's own type and id, not against the elements involved.
     * The context is fetched here and again by each caller, and a refusal raises ACLException
     * naming the action, type and id.
     */
    private void checkAcl(final StudioSession session, final String contextId, final ACLAction action) throws ContextException, ACLException {
        final ModelContext context = this.contextManager.getContext(contextId, session);
        if (!session.getUser().canDoAction(context.getType(), context.getId(), action))
            throw new ACLException("User not allowed to perform this action " + action + " scope " + context.getType() + " " + context.getId());
    }

    /**
     * Collects ids that are a gate's target or that still have at least one parent relation in the
     * data layer. An id matching both rules is added twice, which does no harm to removeAll.
     */
    private Collection<Long> getUnremovableElements(final Collection<Long> elementIds) {
        Collection<Long> unremovableElements = new ArrayList<Long>();

        for (Long elementId : elementIds) {
            // The gate list is reloaded for every id, so the cost grows with the number of ids
            // times the number of gates.
            if (isElementLinkedToGate(elementId)) {
                unremovableElements.add(elementId);
            }

            final Collection<RelationObject> parentRelations = this.elementDal.
                    getRelationPerChildrenIds(Arrays.asList(elementId));
            if (!parentRelations.isEmpty()) {
                unremovableElements.add(elementId);
            }
        }
        return unremovableElements;
    }

    private boolean isElementLinkedToGate(final long elementId) {
        try {
            final Collection<ElementNoContext> gates =
                    registry.getElementRepository().getModelsByType(Arrays.asList(Element.GATE.id), true);
            final String elementIdString = String.valueOf(elementId);
            for (final ElementNoContext gate : gates) {
                // Gates keep their target id as a decimal string under TARGET_ID, so the
                // comparison is on strings: element 42 matches a gate whose targetId is "42".
                if (elementIdString.equals(gate.getProperties().get(GateBusinessServiceImpl.TARGET_ID))) {
                    return true;
                }
            }
        } catch (final RepositoryException e) {
            // A repository failure counts as linked, so the element is kept rather than deleted
            // when the gates cannot be read.
            logger.error(e.getMessage(), e);
            return true;
        }
        return false;
    }

}
