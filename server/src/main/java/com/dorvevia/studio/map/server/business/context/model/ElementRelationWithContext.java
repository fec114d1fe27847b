/*
 * Wraps a context-free relation for one ModelContext and resolves its parent and child into that
 * context's element wrappers on first access, then caches them. It listens to the wrapped
 * relation's events and re-emits them to its own listeners. When the relation announces its own
 * removal, it destroys itself first. Destroying unlinks it from both cached endpoints, stops
 * listening to the relation and asks the context to drop it from the relation map.
 */
package com.dorvevia.studio.map.server.business.context.model;

import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.IElementRelation;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.model.map.template.impl.CustomHashSetWithEventListener;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.Collections;
import java.util.Objects;

public class ElementRelationWithContext
		extends ModelBusiness
		implements IElementRelation<ElementWithContext>, WithContext {

	/**
	 * This is the shared source of id, type, template and properties, and the getters below
	 * delegate to it.
	 */
	private final ElementRelationNoContext relation;
	private final ModelContext             context;

	/**
	 * Both endpoints stay null until a getter first reads them, and destroy skips any endpoint
	 * that was never resolved.
	 */
	private ElementWithContext parent;
	private ElementWithContext child;


	public ElementRelationWithContext(ModelContext context,
									  ElementRelationNoContext relation) {

		super(relation.getId(),relation.getType());

		// Check attributes
		Objects.requireNonNull(context);

		// Store attributes
		this.context = context;
		this.relation = relation;

		// Register
		relation.getEventPropagator().registerListener(this);
	}

	@Override
	public synchronized void destroy() {
		// Remove memory links
		if(parent != null) {
			parent.getChildren().remove(this);
		}

		if(child != null) {
			child.getParents().remove(this);
		}

		// Remove links with context
		if(relation != null) {
			relation.getEventPropagator().unregisterListener(this);
		}

		// Clean links with context
		if(context != null) {
			// cleanRelations removes this id from the map before calling destroy, so this method
			// runs once more and then stops because the entry is already gone.
			context.cleanRelations(Collections.singletonList(getId()));
		}

		super.destroy();
	}

	@Override
	public ElementWithContext getChild() {

		// Initialize child if needed
		if(child == null) {
			ElementNoContext c = relation.getChild();
			// This variant passes a null transaction to the reloads of a newly created child. If
			// the context has been destroyed, the lookup returns null, the child stays unresolved
			// and the next call tries again.
			child = context.getOrCreateElementContext(c,null);
		}

		return child;
	}

	public ElementWithContext getChild(Transaction transaction) {

		// Initialize child if needed
		if(child == null) {
			ElementNoContext c = relation.getChild();
			child = context.getOrCreateElementContext(c,transaction);
		}

		return child;
	}

	@Override
	public ModelContext getContext() {
		return context;
	}

	@Override
	public long getId() {
		return relation.getId();
	}

	@Override
	public ElementWithContext getParent() {

		// Initialize parent if needed
		if(parent == null) {
			// Unlike getChild, resolving the parent also adds this relation to the parent's
			// children set, so the link is recorded on the parent side.
			ElementNoContext p = relation.getParent();

			// Create parent
			parent = context.getOrCreateElementContext(p,null);

			// Create relation
			if(parent != null) {
				parent.getChildren().add(this);
			}
		}

		return parent;
	}

	public ElementWithContext getParent(Transaction transaction) {

		// Initialize parent if needed
		if(parent == null) {
			ElementNoContext p = relation.getParent();

			// Create parent
			parent = context.getOrCreateElementContext(p,transaction);
			if(parent == null) {
				return null;
			}

			// Create relation
			CustomHashSetWithEventListener<ElementRelationWithContext> parentSet = parent.getChildren();
			// The set carries the transaction, so it is set before the add that should use it.
			parentSet.setTransaction(transaction);
			parentSet.add(this);
		}

		return parent;
	}

	public PropertiesTemplatable getProperties() {
		return relation.getProperties();
	}

	public long getTemplateId() {
		return relation.getTemplateId();
	}

	@Override
	public int getType() {
		return relation.getType();
	}

	public void onChange(Event event) {
		// Check event type
		if(EventType.REMOVE_SELF == event.getType()) {
			destroy();
		}

		getEventPropagator().notifyListeners(event);
	}
}
