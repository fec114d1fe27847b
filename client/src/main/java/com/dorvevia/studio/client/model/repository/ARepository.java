/*
 * Base for a repository node that keeps an ordered selection of relations and notifies listeners
 * when it changes. appendToSelection and removeFromSelection edit the shared list and call
 * sendEvent only when its content changed; setSelection fires unless the new content matches the
 * old. The repository reports itself as its own repository.
 */
package com.dorvevia.studio.client.model.repository;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.client.utils.SequenceUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ARepository extends ANode implements IRepository {

	private final List<INodeRelation> selection = CollectionsUtils
			.createList(1);

	/**
	 * Created on the first registration and set back to null when the last listener leaves; a
	 * CopyOnWriteArrayList lets listeners register or unregister while an event is being
	 * delivered.
	 */
	private Collection<IRepositoryListener> listeners;

	protected ARepository(TypeDescriptor type, String label) {
		super(type, SequenceUtils.next(), Arrays.asList(new PropertyValue(
				AObject.LABEL, label)), null);
	}

	public void appendToSelection(final Object source,
			final Collection<? extends INodeRelation> selection) {
		if (selection == null || selection.isEmpty()) {
			return;
		}
		boolean modified = false;
		for (final INodeRelation selected : selection) {
			// Each element is adapted to INodeRelation before the duplicate check, so a delegating
			// relation is stored as whatever its adapt returns.
			final INodeRelation adapted = selected.adapt(INodeRelation.class);
			if (!this.selection.contains(adapted)) {
				this.selection.add(adapted);
				modified = true;
			}
		}
		if (modified) {
			sendEvent(source);
		}
	}

	@Override
	public IRepository getRepository() {
		return (this);
	}

	/**
	 * The first element of the selection, or null when it is empty.
	 */
	public INodeRelation getSelection() {
		if (selection.isEmpty()) {
			return (null);
		}
		return (selection.get(0));
	}

	public List<INodeRelation> getSelections() {
		return (Collections.unmodifiableList(selection));
	}

	public void registerSelectionListener(
			final IRepositoryListener repositoryListener) {
		if (repositoryListener == null) {
			return;
		}
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<IRepositoryListener>();
		}
		listeners.add(repositoryListener);
	}

	public void removeFromSelection(
			final Collection<? extends INodeRelation> selection) {
		if (selection == null || selection.isEmpty()) {
			return;
		}
		if (this.selection.isEmpty()) {
			return;
		}
		boolean modified = false;
		// Elements are removed as given, without adapting, and the loop stops as soon as the
		// selection is empty; listeners then receive a null source.
		for (final INodeRelation selected : selection) {
			if (this.selection.remove(selected)) {
				modified = true;
			}
			if (this.selection.isEmpty()) {
				break;
			}
		}
		if (modified) {
			sendEvent(null);
		}
	}

	public void setSelection(final Object source,
			final Collection<? extends INodeRelation> selection) {
		// Same size with every new element already present counts as no change: current [a, b] and
		// new [b, a] return with no event. A null argument skips this test, so it clears and
		// notifies even when the selection is already empty.
		if (selection != null && (this.selection.size() == selection.size())
				&& this.selection.containsAll(selection)) {
			return;
		}
		this.selection.clear();
		if (selection != null) {
			// Unlike appendToSelection, elements are stored without adapting and duplicates are
			// kept.
			this.selection.addAll(selection);
		}
		sendEvent(source);
	}

	public void unregisterSelectionListener(
			final IRepositoryListener repositoryListener) {
		if (listeners == null || repositoryListener == null) {
			return;
		}
		listeners.remove(repositoryListener);
		if (listeners.isEmpty()) {
			listeners = null;
		}
	}

	private void sendEvent(final Object source) {
		if (listeners != null) {
			for (final IRepositoryListener listener : listeners) {
				listener.selectionChanged(source, this);
			}
		}
	}
}
