/*
 * Keeps one clipboard per type descriptor in a static map, creating each one the first time it is
 * requested. Each clipboard holds a copy of the relations and a cut flag. The static lookups
 * synchronize on the class and the accessors synchronize on the clipboard instance.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NodeClipboard {

	private static Map<TypeDescriptor, NodeClipboard> clipboards;

	/**
	 * When no clipboard exists for the type, it creates and registers an empty one first, so the
	 * same type always gets the same instance back and the result is never null.
	 */
	public static final synchronized NodeClipboard getClipboard(TypeDescriptor type) {
		if (clipboards == null || !clipboards.containsKey(type)) {
			NodeClipboard.registerClipboard(type, new NodeClipboard());
		}
		return clipboards.get(type);
	}

	private static final synchronized void registerClipboard(TypeDescriptor type, NodeClipboard clipboard) {
		if (clipboards == null) {
			clipboards = new HashMap<TypeDescriptor, NodeClipboard>(1);
		}
		clipboards.put(type, clipboard);
	}

	private Collection<INodeRelation> relations;

	private boolean cut;

	public NodeClipboard() {
		// Starts with an empty list and a cut flag of false.
		this.relations = Collections.emptyList();
	}

	public synchronized Collection<INodeRelation> getRelations() {
		return this.relations;
	}

	public synchronized boolean isCut() {
		return this.cut;
	}

	public synchronized void setCut(boolean cut) {
		this.cut = cut;
	}

	/**
	 * Copies the caller's collection, so later changes to it do not reach the clipboard. A null
	 * argument becomes an empty list.
	 */
	public synchronized void setRelations(Collection<INodeRelation> relations) {
		if (relations == null)
			this.relations = Collections.emptyList();
		else
			this.relations = new ArrayList<INodeRelation>(relations);
	}

}
