/*
 * Keeps, for one user and context id, a single wrapper per model element and relation reached so
 * far, keyed by id in two synchronised maps. Wrappers are created lazily by
 * getOrCreateElementContext and getOrCreateElementRelationContext. Both insert the new wrapper
 * before resolving its neighbours, so the graph grows outward from the first element requested.
 * Model events are forwarded unchanged to this context's own listeners, while wrappers are removed
 * through cleanElements and cleanRelations. After destroy the factory is gone, and both
 * lookup-or-create methods return null.
 */
package com.dorvevia.studio.map.server.business.context.model;

import com.dorvevia.studio.map.server.business.context.factory.ElementContextFactory;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the contextual elements and relations of a model for a user.
 */
public class ModelContext
		extends ModelBusiness {

	private static final Logger logger = LoggerFactory.getLogger(ModelContext.class);

	/**
	 * These are the id-to-wrapper maps. An entry is always removed from its map before its
	 * wrapper's destroy is called.
	 */
	private final Map<Long,ElementWithContext>         elementsWithContext;
	private final Map<Long,ElementRelationWithContext> relationsWithContext;
	private final User                                 user;
	private final String                               contextId;

	/**
	 * The factory is bound to this context in the constructor and set to null on destroy, which
	 * makes both lookup-or-create methods return null from then on.
	 */
	private ElementContextFactory factory;

	private ElementWithContext targetElementWithContext;
	private Model model;

	public ModelContext(String contextId, Model model, ElementContextFactory factory, User user) {

		super(model.getId(),model.getType());

		this.user = user;

		// Store attributes
		this.model = model;
		this.factory = factory;
		this.contextId = contextId;

		// Initialize elements array
		elementsWithContext = Collections.synchronizedMap(new HashMap<>());

		// Initialize relations array
		relationsWithContext = Collections.synchronizedMap(new HashMap<>());

		// Initialize factory
		this.factory.setContext(this);

		// Register
		model.getEventPropagator().registerListener(this);
	}

	public boolean isElementInContext(long id) {
		return elementsWithContext.keySet().contains(id);
	}

	public void onChange(Event event) {
		getEventPropagator().notifyListeners(event);
	}

	/**
	 * A null element leaves the current target unchanged.
	 */
	public void setTargetElement(ElementNoContext element, Transaction transaction) {
		if(element != null) {
			targetElementWithContext = getOrCreateElementContext(element,transaction);
		}
	}

	public void cleanElements(Collection<Long> ids) {

		// Check array
		if(ids.isEmpty()) {
			return;
		}

		Collection<Long> orphanRelationIds = new ArrayList<>(ids.size());

		// Destroy elements
		synchronized(elementsWithContext) {
			for(Long id : ids) {
				ElementWithContext element = elementsWithContext.remove(id);
				if(element != null) {
					element.destroy();
				}
			}
		}

		// Destroy linked relations
		cleanRelations(orphanRelationIds);
	}

	public void cleanRelations(Collection<Long> ids) {

		// Check array
		if(ids.isEmpty()) {
			return;
		}

		Collection<Long> orphanElementIds = new ArrayList<>(ids.size());

		// Destroy relations
		synchronized(relationsWithContext) {
			// As with elements, removal comes before destroy, so the relation's own call back into
			// this method finds no entry and stops.
			for(Long id : ids) {
				ElementRelationWithContext relation = relationsWithContext.remove(id);
				if(relation != null) {
					relation.destroy();
				}
			}
		}

		// Destroy linked elements
		cleanElements(orphanElementIds);
	}

	@Override
	public synchronized void destroy() {

		// Change state in order to ignore further events
		model.getEventPropagator().unregisterListener(this);

		getEventPropagator().clear();

		// Nullify attributes
		model = null;
		factory = null;
		targetElementWithContext = null;

		// Prepare list
		Collection<ElementWithContext> arrayElements = new ArrayList<>(elementsWithContext.size());
		Collection<ElementRelationWithContext> arrayRelations = new ArrayList<>(relationsWithContext.size());

		// Synchronize
		synchronized(elementsWithContext) {
			synchronized(relationsWithContext) {

				// Copy
				arrayElements.addAll(elementsWithContext.values());
				arrayRelations.addAll(relationsWithContext.values());

				// Clear
				elementsWithContext.clear();
				relationsWithContext.clear();
			}
		}

		// Destroy elements and relations
		for(ElementWithContext element : arrayElements) {
			element.destroy();
		}
		for(ElementRelationWithContext relation : arrayRelations) {
			relation.destroy();
		}
	}

	/**
	 * A null or empty id list returns the map's live values view rather than a copy. Unknown ids
	 * are logged at debug level and skipped. For example, ids [1, 2] with only 1 present give a
	 * one-element list.
	 */
	public Collection<ElementWithContext> getElementContexts(Collection<Long> ids) {

		// Check ids array
		if(ids == null || ids.size() == 0) {
			return elementsWithContext.values();
		}

		// Create array
		List<ElementWithContext> list = new ArrayList<>(ids.size());

		// For all ids
		for(long id : ids) {

			// Find element
			ElementWithContext element = elementsWithContext.get(id);

			// Check element
			if(element == null) {
				logger.debug("Element not found : " + id);
				continue;
			}

			list.add(element);
		}

		return list;
	}

	/**
	 * Follows the same rules as getElementContexts, but for relations.
	 */
	public Collection<ElementRelationWithContext> getElementRelationContexts(Collection<Long> ids) {

		// Check ids array
		if(ids == null || ids.size() == 0) {
			return relationsWithContext.values();
		}

		// Create array
		List<ElementRelationWithContext> list = new ArrayList<>(ids.size());

		// For all ids
		for(long id : ids) {

			// Find relation
			ElementRelationWithContext relation = relationsWithContext.get(id);

			// Check relation
			if(relation == null) {
				logger.debug("Relation not found : " + id);
				continue;
			}

			list.add(relation);
		}

		return list;
	}

	/**
	 * Inserts a new wrapper before reloading its parents and children, so recursive lookups from
	 * neighbours find it and stop. For example, with element A and a relation R to child B,
	 * creating A reloads its children and creates R. R then resolves child B, and B's parent
	 * reload finds R already mapped. R's parent lookup returns A from the map and adds R to A's
	 * children.
	 */
	public ElementWithContext getOrCreateElementContext(ElementNoContext element, Transaction transaction) {

		// Check factory
		if(factory == null) {
			return null;
		}

		logger.trace("Creating ElementWithContext on {}",element.getId());

		// Search
		boolean created = false;
		ElementWithContext contextualElement;
		// Locking on the element object means two calls with the same object create only one
		// wrapper, while the reloads run outside the lock.
		synchronized(element) {
			contextualElement = elementsWithContext.get(element.getId());
			if(contextualElement == null) {

				// Create element and add it into elements map
				contextualElement = factory.createElementWithContext(element);
				elementsWithContext.put(contextualElement.getId(),contextualElement);
				created = true;
			}
		}

		// Check if new element
		if(created) {

			logger.trace("Reloading all parents for element {}",contextualElement.getId());

			// Reload all parents
			contextualElement.reloadAllParents(transaction);

			logger.trace("Reloading all children for element {}",contextualElement.getId());

			// Reload all children
			contextualElement.reloadAllChildren(transaction);
		}

		return contextualElement;
	}

	public ElementRelationWithContext getOrCreateElementRelationContext(ElementRelationNoContext relation, Transaction transaction) {

		// Check factory
		if(factory == null) {
			return null;
		}

		logger.trace("Creating RelationWithContext on {}",relation.getId());

		// Search
		boolean created = false;
		ElementRelationWithContext contextualRelation;
		// Here the whole relation map serves as the lock, unlike the per-element lock above.
		synchronized(relationsWithContext) {
			contextualRelation = relationsWithContext.get(relation.getId());
			if(contextualRelation == null) {

				// Create relation and add it into relations map
				contextualRelation = factory.createElementRelationWithContext(relation);
				relationsWithContext.put(contextualRelation.getId(),contextualRelation);
				created = true;
			}
		}

		// Check if new relation
		if(created) {

			logger.trace("Get child for relation {}",contextualRelation.getId());

			// Retrieve child and parent for relation
			contextualRelation.getChild(transaction);

			logger.trace("Get parent for relation {}",contextualRelation.getId());

			contextualRelation.getParent(transaction);
		}

		return contextualRelation;
	}

	public PropertiesTemplatable getProperties() {
		return model.getProperties();
	}

	public ElementWithContext getTargetElementContext() {
		return targetElementWithContext;
	}

	public User getUser() {
		return user;
	}

	public String getContextId() {
		return contextId;
	}
}
