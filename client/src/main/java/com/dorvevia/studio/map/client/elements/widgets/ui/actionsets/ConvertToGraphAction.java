/*
 * Editor action that turns selected service elements into line-chart widgets. It accepts single
 * and multiple selections and needs the update right. It is enabled only when every selected
 * relation targets a service. Running it converts those targets through ConvertNodeActionExecutor
 * and returns an undo handler built from the resulting tracker.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.actionsets;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.widgets.messages.WidgetMessages;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetTypes;

import java.util.Collection;
import java.util.stream.Collectors;

public class ConvertToGraphAction extends AACLRepositoryAction {

	public ConvertToGraphAction(final RepositoryDecorator input) {
		super(WidgetMessages.convertToGraph, input);

		setSelectionMultiAccepted(true);
		setSelectionSingleAccepted(true);
		setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
	}

	@Override
	protected boolean customIsEnabled() {
		// With an empty selection the loop finds nothing and the method returns true.
		for (final INodeRelation relation : getInput().getSelections()) {
			if (!ElementTypes.ELEMENT_SERVICE.equals(relation.getTarget().getType())) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets/img/chart-16.png";
	}

	@Override
	protected RepositoryDecorator getInput() {
		return (RepositoryDecorator) super.getInput();
	}

	@Override
	protected IUndoHandler internalRun() {
		// Filtering again passes only service targets to the executor; its own type check would
		// also skip any others.
		final Collection<INodeRelation> serviceSelections = getInput().getSelections().stream().filter(r -> ElementTypes.ELEMENT_SERVICE.equals(r.getTarget().getType())).collect(Collectors.toList());

		// Service targets are replaced by line-chart nodes in the decorated input repository.
		final ConvertNodeActionExecutor action = new ConvertNodeActionExecutor(ElementTypes.ELEMENT_SERVICE, WidgetTypes.WIDGET_LINE_CHART, serviceSelections, getInput());
		final ClientCreatedRelations newRelations = action.convertElements();

		// The line-chart type comes first because the relations now carry it, and undo converts
		// them back to services.
		return new ConvertNodeActionUndoHandler(WidgetTypes.WIDGET_LINE_CHART, ElementTypes.ELEMENT_SERVICE, newRelations, getInput());

	}

}
