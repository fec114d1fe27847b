/*
 * Callback that lets outside code add to, remove from or reorder an action set's list while it is
 * built.
 */
package com.dorvevia.studio.client.model.ui.actionsets;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;

public interface ActionSetContributor {
	void contribute(List<StudioAction> actions, IEclipseContext context);
}
