/*
 * Creates COMMAND_ADD_DOWNTIME commands and flags every host and service whatever its status. The
 * action is enabled whenever a selection is, or has below it, a host or service.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Action that create downtime command
 *
 */
public final class AddDowntimeAction extends AMonitoringAction {

	/**
	 * Constructor
	 * 
	 * @param input
	 * @param commandRepositoryDecorator
	 * @param parentContext
	 */
	public AddDowntimeAction(final IRepository input,
			final IRepository commandRepositoryDecorator, final IEclipseContext parentContext) {
		super(MonitoringMessages.downtimeAdd, input, commandRepositoryDecorator, parentContext);
	}

	@Override
	protected String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.map.client.elements/img/flags/downtime-16.png";
	}

	@Override
	protected TypeDescriptor getType() {
		return MonitoringTypes.COMMAND_ADD_DOWNTIME;
	}

	@Override
	protected Boolean isFlagged(final INode target) {
		// With RECURSIVE set, every host and service reachable through either hierarchy relation
		// therefore gets its own copy of the downtime command.
		return COMMANDABLE_TYPES.contains(target.getType());
	}

}
