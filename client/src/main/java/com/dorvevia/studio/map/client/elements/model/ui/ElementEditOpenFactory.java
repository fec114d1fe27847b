/*
 * Opens the generic edit action for link, group, shape, service and media image elements, the five
 * types this factory declares.
 */
package com.dorvevia.studio.map.client.elements.model.ui;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.edit.EditNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * A factory opening the edition of element objects.
 */
public enum ElementEditOpenFactory implements IOpenFactory {

	/** The instance. */
	INSTANCE;

	/** The supported types. */
	private static final Set<TypeDescriptor> SUPPORTED_TYPES;

	static {
		// The set is filled once at class load and is only exposed read-only through
		// getSupportedTypes.
		SUPPORTED_TYPES = new HashSet<>(8);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_LINK);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_GROUP);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_SHAPE);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_SERVICE);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_MEDIA_IMAGE);
	}

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		return Collections.unmodifiableSet(SUPPORTED_TYPES);
	}

	@Override
	public boolean open(INodeRelation relation, IEclipseContext context) {
		// The edit action is built on the relation's repository with the given context and the
		// true flag, and the method returns false whatever the action does.
		new EditNodeRelationAction(relation.getRepository(), context, true).run();
		return false;
	}

}
