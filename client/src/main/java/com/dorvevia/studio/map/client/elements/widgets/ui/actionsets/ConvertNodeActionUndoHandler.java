/*
 * Undo record for a node conversion. undo runs the conversion backwards on the server relations
 * collected by the tracker, using the types in swapped order. It returns a new handler with the
 * types swapped back, so redo converts forward again with a fresh tracker. Each undo or redo step
 * therefore works on the relations produced by the step before it.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.actionsets;

import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;

import java.util.Collection;
import java.util.Map;

public class ConvertNodeActionUndoHandler implements IUndoHandler {

	private final TypeDescriptor typeToReplace;
	private final TypeDescriptor newTye;
	private final ClientCreatedRelations clientCreatedRelations;
	private final RepositoryDecorator repositoryDecorator;

	/**
	 * The first type is the one the relations have now and the second is the type to restore;
	 * ConvertToGraphAction passes line chart first and service second.
	 */
	public ConvertNodeActionUndoHandler(final TypeDescriptor typeToConvert,
										final TypeDescriptor newTye,
										final ClientCreatedRelations clientCreatedRelations,
										final RepositoryDecorator repositoryDecorator) {
		this.typeToReplace = typeToConvert;
		this.newTye = newTye;
		this.clientCreatedRelations = clientCreatedRelations;
		this.repositoryDecorator = repositoryDecorator;
	}

	@Override
	public Map<IObject, Collection<PropertyValue>> exposeObjects() {
		// This handler exposes no objects.
		return null;
	}

	@Override
	public IUndoHandler undo() {
		// Converts only the server relations the tracker has collected by the time undo runs.
		final ConvertNodeActionExecutor action = new ConvertNodeActionExecutor(typeToReplace, newTye, clientCreatedRelations.getServerRelations(), repositoryDecorator);
		final ClientCreatedRelations newClientCreatedRelations = action.convertElements();

		// The types are reversed so that undoing this step restores the conversion just undone.
		return new ConvertNodeActionUndoHandler(newTye, typeToReplace, newClientCreatedRelations, repositoryDecorator);
	}
}
