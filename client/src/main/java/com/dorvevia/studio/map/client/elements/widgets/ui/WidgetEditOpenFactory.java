/*
 * Single-instance open factory for the node types that WidgetNodeFactory supports; opening one
 * runs the edit action on the relation's repository.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.edit.EditNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetNodeFactory;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;

public enum WidgetEditOpenFactory implements IOpenFactory {

	INSTANCE;

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		// A new WidgetNodeFactory and a new set are built on each call, so callers may change the
		// returned set.
		return new HashSet<>(new WidgetNodeFactory().getSupportedTypes());
	}

	@Override
	public boolean open(final INodeRelation relation, final IEclipseContext context) {
		// Only the relation's repository and the context reach the edit action, not the relation
		// itself.
		new EditNodeRelationAction(relation.getRepository(), context, true).run();
		return false;
	}
}
