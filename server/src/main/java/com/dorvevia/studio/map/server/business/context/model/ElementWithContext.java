/*
 * Wraps a context-free element for one ModelContext and mirrors its parent and child relations as
 * relation wrappers taken from the same context. When the context creates the wrapper,
 * reloadAllParents and reloadAllChildren fill both sets from the underlying element. They skip
 * desynchronised relations and, when resource access control is on, relations the context user's
 * ACL groups may not see. After that the wrapper follows the element's events: additions, removals
 * and ACL updates adjust the sets, element removal destroys the wrapper, and other events are
 * forwarded. Parent links are built only when the context has a targetId property, and never for
 * the element with that id.
 */
package com.dorvevia.studio.map.server.business.context.model;

import com.dorvevia.studio.map.server.business.context.impl.ContextConfiguration;
import com.dorvevia.studio.map.server.business.context.status.impl.BusinessStatusHerited;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.IElement;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.model.map.status.IStatus;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.template.impl.AbstractModelWithRelations;
import com.dorvevia.studio.map.server.model.map.template.impl.CustomHashSetWithEventListener;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.model.util.ModelUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class ElementWithContext
		extends AbstractModelWithRelations<ElementRelationWithContext>
		implements IElement<ElementRelationWithContext>, WithContext {

	/**
	 * This is the shared source of id, type, properties, status and resource data, and all the
	 * plain getters below delegate to it.
	 */
	private final ElementNoContext element;
	private final IStatus          statusHerited;
	private final ModelContext     context;

	/**
	 * This is the wrapper's own flag, and isDestroyed reports true only when both this flag and
	 * the inherited one are set.
	 */
	private boolean isDestroyed;

	public ElementWithContext(ModelContext context, ElementNoContext element) {

		super(element.getId(),element.getType());

		// Check attributes
		Objects.requireNonNull(element);
		Objects.requireNonNull(context);

		// Store attributes
		this.element = element;
		this.context = context;

		// Create inherited status
		statusHerited = new BusinessStatusHerited(this);

		// Register
		element.getEventPropagator().registerListener(this);
	}

	/**
	 * Builds the set of child relation wrappers from the element's current children and then adds
	 * them in one call. Each wrapper comes from the context, so an existing one is reused. A new
	 * one resolves its own endpoints, which can create further elements recursively.
	 */
	public void reloadAllChildren(Transaction transaction) {

		Collection<ElementRelationNoContext> children = element.getChildren();

		// Create
		Set<ElementRelationWithContext> relations = new HashSet<>(children.size());
		for(ElementRelationNoContext relation : children) {

			// Check desynchro flag
			if(relation.isDesynchro()) {
				continue;
			}

			//Check if element children can be accessible by the current user
			if(ContextConfiguration.USE_RESOURCES_ACCESS) {
				if(relation.isAllowed(context.getUser().getAclGroups())) {
					relations.add(context.getOrCreateElementRelationContext(relation,transaction));
				}
			}
			else {
				relations.add(context.getOrCreateElementRelationContext(relation,transaction));
			}
		}

		// Add
		CustomHashSetWithEventListener<ElementRelationWithContext> parentSet = super.getChildren();
		// The transaction is set on the set before addAll so that the additions use it, and it may
		// be null.
		parentSet.setTransaction(transaction);
		parentSet.addAll(relations);
	}

	public void reloadAllParents(Transaction transaction) {

		// Check if context no longer exists
		if(context == null) {
			return;
		}

		// Check target element
		String targetId = context.getProperties().get("targetId");
		if(targetId == null) {
			return;
		}
		//Avoid to create relation with parent if it is the target element
		if(element.getId() == Long.parseLong(targetId)) {
			return;
		}

		Collection<ElementRelationNoContext> parents = element.getParents();

		// Create
		Set<ElementRelationWithContext> relations = new HashSet<>(parents.size());
		for(ElementRelationNoContext parent : parents) {

			// Check desynchro flag
			if(parent.isDesynchro()) {
				continue;
			}

			//Check if element parents can be accessible by the current user
			if(ContextConfiguration.USE_RESOURCES_ACCESS) {
				if(parent.isAllowed(context.getUser().getAclGroups())) {
					relations.add(context.getOrCreateElementRelationContext(parent,transaction));
				}
			}
			else {
				relations.add(context.getOrCreateElementRelationContext(parent,transaction));
			}
		}

		// Add
		CustomHashSetWithEventListener<ElementRelationWithContext> parentSet = super.getParents();
		parentSet.setTransaction(transaction);
		parentSet.addAll(relations);
	}

	/**
	 * Child additions and synchronisations, parent changes and ACL updates are applied locally and
	 * not forwarded. Child removals, self removal and every other event type are forwarded to this
	 * wrapper's listeners after they are applied.
	 */
	public void onChange(Event event) {
		// Check event type
		switch(event.getType()) {
			case ADD_CHILD:
			case SYNC_CHILDREN:
				addChildren(event.getTargetedObjects());
				break;
			case REMOVE_CHILD:
			case DESYNC_CHILDREN:
				removeChildren(event.getTargetedObjects());
				getEventPropagator().notifyListeners(event);
				break;
			case ADD_PARENT:
				addParents(event.getTargetedObjects());
				break;
			case REMOVE_PARENT:
				removeParents(event.getTargetedObjects());
				break;
			case UPDATE_ACL_CHILDREN:
				reloadAcl(event.getTargetedObjects());
				break;
			case REMOVE_SELF:
				// Destroy runs first, so listeners hear of the removal only after this wrapper has
				// been unlinked and dropped from the context.
				destroy();
				getEventPropagator().notifyListeners(event);
				break;
			default:
				getEventPropagator().notifyListeners(event);
				break;
		}
	}

	/**
	 * Ignores targeted objects that are not context-free relations. Wrappers are fetched with a
	 * null transaction, and the same ACL filter as in reloadAllChildren applies.
	 */
	private void addChildren(Collection<? extends Model> targetedObjects) {

		// Create
		Set<ElementRelationWithContext> relations = new HashSet<>(targetedObjects.size());
		for(Model model : targetedObjects) {
			if(model instanceof ElementRelationNoContext) {
				//Check if element children can be accessible by the current user
				if(ContextConfiguration.USE_RESOURCES_ACCESS) {
					if(model.isAllowed(getContext().getUser().getAclGroups())) {
						relations.add(context.getOrCreateElementRelationContext(
								(ElementRelationNoContext)model,
								null));
					}
				}
				else {
					relations.add(context.getOrCreateElementRelationContext((ElementRelationNoContext)model,null));
				}

			}
		}

		// Add
		super.getChildren().addAll(relations);
	}

	/**
	 * Applies the same targetId guards as reloadAllParents, then wraps each targeted context-free
	 * relation with a null transaction, under the same ACL filter as in reloadAllParents.
	 */
	private void addParents(Collection<? extends Model> targetedObjects) {

		// Check if context no longer exists
		if(context == null) {
			return;
		}

		// Check target element
		String targetId = context.getProperties().get("targetId");
		if(targetId == null) {
			return;
		}
		//Avoid to create relation with parent if it is the target element
		if(element.getId() == Long.parseLong(targetId)) {
			return;
		}

		// Create
		Set<ElementRelationWithContext> relations = new HashSet<>(targetedObjects.size());
		for(Model model : targetedObjects) {
			if(model instanceof ElementRelationNoContext) {
				//Check if element parents can be accessible by the current user
				if(!ContextConfiguration.USE_RESOURCES_ACCESS || model.isAllowed(context.getUser().getAclGroups())) {
					relations.add(context.getOrCreateElementRelationContext((ElementRelationNoContext)model,null));
				}
			}

		}

		// Add
		super.getParents().addAll(relations);
	}

	/**
	 * Re-checks each targeted relation against the user's ACL groups, adding allowed ones as
	 * children and removing refused ones. With access control off, it does nothing.
	 */
	private void reloadAcl(Collection<? extends Model> models) {
		for(Model model : models) {
			if(ContextConfiguration.USE_RESOURCES_ACCESS) {
				//Check if element children can be accessible by the current user
				if(model.isAllowed(context.getUser().getAclGroups())) {
					addChildren(Collections.singletonList(model));
				}
				else {
					removeChildren(Collections.singletonList(model));
				}
			}
		}
	}

	/**
	 * Matches children by id rather than by instance, then has the context destroy the wrappers
	 * that carry those ids.
	 */
	private void removeChildren(Collection<? extends Model> targetedObjects) {
		Collection<Long> ids = ModelUtil.extractIds(targetedObjects);

		// Remove from children
		Collection<ElementRelationWithContext> relationsToRemove = new ArrayList<>(targetedObjects.size());
		// Matches are collected first and removed afterwards instead of being removed while the
		// set is being iterated.
		for(ElementRelationWithContext relation : super.getChildren()) {
			if(ids.contains(relation.getId())) {
				relationsToRemove.add(relation);
			}
		}
		super.getChildren().removeAll(relationsToRemove);

		// Clean array
		context.cleanRelations(ids);
	}

	private void removeParents(Collection<? extends Model> targetedObjects) {
		Collection<Long> ids = ModelUtil.extractIds(targetedObjects);

		// Remove from parents
		Collection<ElementRelationWithContext> relationsToRemove = new ArrayList<>(targetedObjects.size());
		for(ElementRelationWithContext relation : super.getParents()) {
			if(ids.contains(relation.getId())) {
				relationsToRemove.add(relation);
			}
		}
		super.getParents().removeAll(relationsToRemove);

		// Clean array
		context.cleanRelations(ids);
	}

	/**
	 * Clears both relation sets, then has the context drop this element. cleanElements removes the
	 * map entry before calling destroy, so the nested call runs once more and then ends because
	 * the entry is gone. Only after that is the listener removed and the own flag set.
	 */
	@Override
	public synchronized void destroy() {

		// Parent destroy
		super.destroy();

		// Destroy
		super.getChildren().clear();
		super.getParents().clear();
		context.cleanElements(Collections.singletonList(getId()));

		// Unregister
		element.getEventPropagator().unregisterListener(this);


		// Change flag
		this.isDestroyed = true;
	}

	public IStatus getStatusHerited() {
		return statusHerited;
	}

	/**
	 * The base rule always answers true, and subclasses may let the resource decide instead.
	 */
	public boolean hasInheritedStatus() {
		return true;
	}

	@Override
	public final ModelContext getContext() {
		return context;
	}

	@Override
	public long getId() {
		return element.getId();
	}

	public PropertiesTemplatable getProperties() {
		return element.getProperties();
	}

	public long getResourceId() {
		return element.getResourceId();
	}

	public int getResourceType() {
		return element.getResourceType();
	}

	public IStatusOwn getStatusOwn() {
		return element.getStatusOwn();
	}

	public long getTemplateId() {
		return element.getTemplateId();
	}

	public int getType() {
		return element.getType();
	}

	@Override
	public synchronized boolean isDestroyed() {
		return super.isDestroyed() && isDestroyed;
	}

	@Override
	public String toString() {
		return "ElementWithContext [" //
			   + "element=" + element + ", " //
			   + "statusHerited=" + statusHerited + ", " //
			   + "context=" + context + ", " //
			   + "isDestroyed=" + isDestroyed + "]";
	}

}
