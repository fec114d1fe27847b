/*
 * Builds the action list for a kind of action set: a subclass supplies its own actions, then each
 * contributor registered for that exact subclass may edit the list. Contributors sit in a static
 * registry keyed by class and shared by all instances, and they run in registration order on every
 * getActions call.
 */
package com.dorvevia.studio.client.model.ui.actionsets;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.IEclipseContext;

public abstract class ActionSetDescriptor {
	/**
	 * Keyed by exact class, because lookup uses getClass(); contributors registered for a
	 * superclass are not applied to instances of its subclasses.
	 */
	private static final Map<Class<? extends ActionSetDescriptor>, List<ActionSetContributor>> CLAZZ_CONTRIBUTIONS = new HashMap<Class<? extends ActionSetDescriptor>, List<ActionSetContributor>>(8);
	private final IEclipseContext context;

	public static final void contribute(Class<? extends ActionSetDescriptor> clazz, ActionSetContributor contribution) {
		List<ActionSetContributor> contributions = CLAZZ_CONTRIBUTIONS.get(clazz);
		if (contributions == null) {
			contributions = new LinkedList<ActionSetContributor>();
			CLAZZ_CONTRIBUTIONS.put(clazz, contributions);
		}
		// Duplicates are kept, so registering the same contributor twice runs it twice;
		// uncontribute removes one occurrence per call and leaves an empty list in the map.
		contributions.add(contribution);
	}

	public static final void uncontribute(Class<? extends ActionSetDescriptor> clazz, ActionSetContributor contribution) {
		List<ActionSetContributor> contributions = CLAZZ_CONTRIBUTIONS.get(clazz);
		if (contributions != null) {
			contributions.remove(contribution);
		}
	}

	protected ActionSetDescriptor(IEclipseContext context) {
		this.context = context;
	}

	public final List<StudioAction> getActions() {
		// A new list on each call, with createActions run again, so a contributor's edits do not
		// carry over to later calls.
		List<StudioAction> actions = new LinkedList<StudioAction>();
		actions.addAll(createActions());
		List<ActionSetContributor> contributions = CLAZZ_CONTRIBUTIONS.get(this.getClass());
		if (contributions != null) {
			for (ActionSetContributor contribution : contributions) {
				contribution.contribute(actions, context);
			}
		}
		return actions;
	}

	public abstract StudioAction getDefaultAction();

	protected abstract List<StudioAction> createActions();

	protected final IEclipseContext getContext() {
		return context;
	}
}
