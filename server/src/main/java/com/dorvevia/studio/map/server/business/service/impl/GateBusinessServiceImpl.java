/*
 * Manages gates, which are elements of the GATE type that point through their targetId property at
 * a target element. Creating a gate resolves or creates its target, stores the gate through
 * ElementBusinessService in the GLOBAL context and sets up its ACL rules. Opening a gate finds or
 * creates a per-session ModelContext and records an OPEN_GATE transaction. Deleting skips gates
 * the user may not delete or that any context still has open, removes the rest along with their
 * targets, then reports what was skipped by throwing. Closing goes through ModelContextManager,
 * and a forced close ends every context open on a gate.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextHolder;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextManager;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.context.model.ModelContext;
import com.dorvevia.studio.map.server.business.repo.register.IModelRelationRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.AclBusinessService;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.GateBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.business.service.exception.CannotDeleteGateException;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.model.transaction.TransactionHistory;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class GateBusinessServiceImpl extends ATransactionalComponent implements GateBusinessService {
    /**
     * Property key under which a gate stores its target element id as a decimal string;
     * ElementBusinessServiceImpl reads the same key to keep targets from being removed.
     */
    public static final String                                             TARGET_ID = "targetId";

    @Autowired
    private RepositoryRegistery                                            registry;

    @Autowired
    private ModelContextHolder                                             contextHolder;

    @Autowired
    private ModelContextManager                                            contextManager;

    @Autowired
    private ElementBusinessService                                         elementBusinessService;

    @Autowired
    private WhatsUpNotifier                                                whatsupNotifier;

    @Autowired
    private AclBusinessService                                             aclService;

    @Override
    public Collection<ElementWithContext> addGates(final StudioSession session, final Collection<ElementInput> gates)
            throws RepositoryException, ContextException, ACLException {
        // The CREATE right is checked once for the whole batch, against the GATE type with id -1L;
        // addGate adds a RETRIEVE check on each existing target.
        if (!session.getUser().canDoAction(Element.GATE.id, -1L, ACLAction.CREATE))
            throw new ACLException("User not allowed to create gates");
        final Collection<ElementWithContext> gatesWithContext = new ArrayList<ElementWithContext>(gates.size());
        for (final ElementInput gate : gates)
            gatesWithContext.add(addGate(session, gate));
        // A single CREATE event listing all the new gates goes to every session except the
        // caller's.
        this.whatsupNotifier.fireWhatsUpEventToAllExceptOrigin(WhatsUpEventType.CREATE, session.getToken(), gatesWithContext);
        return gatesWithContext;
    }

    @Override
    public void closeGate(final StudioSession session, final String contextId, boolean force) throws ContextException {
        // force is passed through unchanged; the context manager decides what it does.
        this.contextManager.closeContext(contextId, session.getToken(), force);
    }

    @Override
    public void deleteGates(final StudioSession session, final List<Long> gateIds) throws CannotDeleteGateException, RepositoryException, ContextException,
            ACLException {
        List<Long> aclIds = new ArrayList<Long>();

        // Check ACL rules
        for (final Long gateId : gateIds) {
            // Gates the user may not delete are collected and then taken out of gateIds, which is
            // changed in place and so must be a mutable list.
            if (!session.getUser().canDoAction(Element.GATE.id, gateId, ACLAction.DELETE)) {
                aclIds.add(gateId);
            }
        }

        // Remove not allowed gate(s)
        gateIds.removeAll(aclIds);

        // Check if some gates are still open. Open gates will not be deleted.
        Collection<Long> openIds = new HashSet<Long>();
        Collection<String> names = new HashSet<String>();

        for (final Long gateId : gateIds) {
            // A gate with any context still registered for it counts as open, and the userName of
            // each context's user is gathered for the error message.
            Collection<ModelContext> contexts = this.contextHolder.getContextsForModel(Element.GATE.id, gateId);
            if (!contexts.isEmpty()) {
                openIds.add(gateId);
                for (final ModelContext context : contexts) {
                    names.add(context.getUser().getProperties().get("userName"));
                }
            }
        }
        gateIds.removeAll(openIds);

        // Delete gates and associated targets.
        if (!gateIds.isEmpty()) {
            // Remove ACL rule(s) for given gate(s).
            this.aclService.removeAclRuleByObjectId(session, Element.GATE.id, gateIds);

            // Get all elements which are targets of gates.
            final Map<Long, ElementNoContext> removedGates = this.registry.getElementRepository().getModels(gateIds);
            final Collection<Long> elementsToRemove = new ArrayList<Long>(removedGates.size());
            for (final ElementNoContext removedGate : removedGates.values()) {
                // Each target id is parsed from the gate's targetId property; a missing or
                // non-numeric value makes Long.valueOf throw NumberFormatException before
                // removeElements runs.
                elementsToRemove.add(Long.valueOf(removedGate.getProperties().get(GateBusinessServiceImpl.TARGET_ID)));
            }
            // Gates are removed before their targets, because removeElements keeps any element a
            // gate names as its target; removeElements may also trim gateIds further.
            this.elementBusinessService.removeElements(session, "GLOBAL", gateIds);
            this.elementBusinessService.removeElements(session, "GLOBAL", elementsToRemove);
        }

        // Exceptions come only after the permitted, closed gates are deleted, so a call can partly
        // succeed and still throw. With ids [1, 2, 3], where 2 is open and 3 is denied, gate 1 is
        // deleted and CannotDeleteGateException names 2; the ACL failure for 3 is never raised
        // because this throw comes first.
        if (!openIds.isEmpty()) {
            throw new CannotDeleteGateException("Cannot delete the gates " + openIds + " which are open by " + names);
        }

        if (!aclIds.isEmpty()) {
            throw new ACLException("You are not allowed to delete the gate(s) " + aclIds);
        }
    }

    @Override
    public void forceCloseGate(final StudioSession session, final Long gateId) throws ContextException {
        // Every context registered for the gate is closed with force set, whichever session opened
        // it.
        Collection<ModelContext> contexts = this.contextHolder.getContextsForModel(Element.GATE.id, gateId);
        for (final ModelContext context : contexts) {
            this.closeGate(session, context.getContextId(), true);
        }
    }

    @Override
    public String openGate(final StudioSession session, final Long gateId) throws RepositoryException, ContextException, ACLException {
        // The gate is found by scanning every GATE-type element (flat set to true), so an id
        // belonging to another element type is reported as not found.
        final Collection<ElementNoContext> gates = this.registry.getElementRepository().getModelsByType(Arrays.asList(Element.GATE.id), true);
        ElementNoContext gate = null;
        for (final ElementNoContext element : gates) {
            if (element.getId() == gateId.longValue()) {
                gate = element;
                break;
            }
        }
        if (gate == null) throw new RepositoryException("Gate not found. ID: " + gateId);
        if (!session.getUser().canDoAction(Element.GATE.id, gate.getId(), ACLAction.RETRIEVE))
            throw new ACLException("User not allowed to open the gate " + gateId);
        // One transaction spans finding or creating the context and the OPEN_GATE notification,
        // and it is recorded in TransactionHistory only after both succeed.
        final Transaction transaction = new Transaction(this.getClass(), "(gateId=" + gate.getId() + ")");
        ModelContext context = null;
        // A context already stored for this gate and session is reused instead of creating
        // another.
        if (this.contextManager.isContextStored(gate, session)) context = this.contextManager.getContextForSession(gate, session);
        else context = this.contextManager.createContextForSession(gate, session, transaction);
        context.getEventPropagator().notifyListeners(new Event(EventType.OPEN_GATE), transaction);
        TransactionHistory.INSTANCE.record(transaction);
        logger.debug("Opened Gate for context of id " + context.getContextId());
        return context.getContextId();
    }

    @Override
    public String retrieveGate(final StudioSession session, final Long gateId) throws RepositoryException, ContextException, ACLException {
        final Collection<ElementNoContext> gates = this.registry.getElementRepository().getModelsByType(Arrays.asList(Element.GATE.id), true);
        ElementNoContext gate = null;
        for (final ElementNoContext element : gates) {
            if (element.getId() == gateId.longValue()) {
                gate = element;
                break;
            }
        }
        if (gate == null) throw new RepositoryException("Gate not found. ID: " + gateId);
        if (!session.getUser().canDoAction(Element.GATE.id, gate.getId(), ACLAction.RETRIEVE))
            throw new ACLException("User not allowed to open the gate " + gateId);
        final Transaction transaction = new Transaction(this.getClass(), "(gateId=" + gate.getId() + ")");
        ModelContext context = null;
        if (this.contextManager.isContextStored(gate, session)) context = this.contextManager.getContextForSession(gate, session);
        else context = this.contextManager.createContextForSession(gate, session, transaction);
        context.getEventPropagator().notifyListeners(new Event(EventType.OPEN_GATE), transaction);
        TransactionHistory.INSTANCE.record(transaction);
        logger.debug("Opened Gate for context of id " + context.getContextId());
        return context.getContextId();
    }

    /**
     * Resolves the gate's target, writes its id into the gate, then stores the gate through
     * addElements in the GLOBAL context, which checks CREATE on that context and fires its own
     * CREATE event.
     */
    private ElementWithContext addGate(final StudioSession session, final ElementInput gate) throws RepositoryException, ContextException, ACLException {
        final String label = gate.getProperties().get("label");
        final String targetIdString = gate.getProperties().get(GateBusinessServiceImpl.TARGET_ID);
        final IModelRelationRepository elementRepository = this.registry.getElementRepository();
        final ElementNoContext targetNoContext;
        // A targetId of zero or more selects an existing element, which the user must be allowed
        // to retrieve. A missing or negative value such as "-1" creates a new container instead,
        // and a non-numeric value makes Long.valueOf throw NumberFormatException.
        if (targetIdString != null && Long.valueOf(targetIdString) >= 0) {
            final long targetId = Long.valueOf(targetIdString).longValue();
            targetNoContext = elementRepository.getById(targetId);
            if (!session.getUser().canDoAction(targetNoContext.getType(), targetNoContext.getId(), ACLAction.RETRIEVE))
                throw new ACLException("User not allowed to access the element " + targetId);
        } else {
            // The new container takes the gate's label and is written straight to the repository,
            // so this service runs no ACL check or notification for it.
            final ElementInput target = new ElementInput(0L, Element.CONTAINER.id, -1, -1L, -1L);
            target.getProperties().put("label", label);
            final Map<ElementInput, ElementNoContext> targetsNoContext = elementRepository.addModels(Arrays.asList(target));
            // The map is keyed by the exact input object that was submitted, so the same reference
            // retrieves the stored container.
            targetNoContext = targetsNoContext.get(target);
        }
        // The resolved id, say 57, is stored as "57", replacing any value the caller supplied.
        gate.getProperties().put(GateBusinessServiceImpl.TARGET_ID, String.valueOf(targetNoContext.getId()));
        Collection<ElementWithContext> gateWithContext = this.elementBusinessService.addElements(session, "GLOBAL", Arrays.asList(gate));
        // ACL rules are created once the gate is stored, from its context-bound form.
        this.aclService.createAclRulesForNewGates(session, gateWithContext);
        // addElements was given exactly one gate, so the first result is that gate.
        return gateWithContext.iterator().next();
    }

}
