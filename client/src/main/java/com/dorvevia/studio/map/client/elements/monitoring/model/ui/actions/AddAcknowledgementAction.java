/*
 * Creates COMMAND_ADD_ACKNOWLEDGEMENT commands and flags only hosts and services that are in a
 * non-normal state and not yet acknowledged. The action therefore stays disabled when every
 * reachable host and service is healthy or already acknowledged, and recursive copies skip such
 * elements.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;
import com.dorvevia.studio.map.client.status.model.Status;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Action that create acknowledge command
 *
 */
public final class AddAcknowledgementAction extends AMonitoringAction {

	/**
	 * Constructor
	 * 
	 * @param input
	 * @param commandRepositoryDecorator
	 * @param parentContext
	 */
	public AddAcknowledgementAction(final IRepository input,
			final IRepository commandRepositoryDecorator, final IEclipseContext parentContext) {
		super(MonitoringMessages.acknowledgementAdd, input, commandRepositoryDecorator,
				parentContext);
	}

	@Override
	protected String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.map.client.elements/img/flags/acknowleged-16.png";
	}

	@Override
	protected TypeDescriptor getType() {
		return MonitoringTypes.COMMAND_ADD_ACKNOWLEDGEMENT;
	}

	@Override
	protected Boolean isFlagged(final INode target) {
		// A service counts as in error for any own status other than OK, a host for any other than
		// UP. A missing status also counts, since Status.OK.equals(null) is false.
		final boolean isServiceInError = target.getType().equals(ElementTypes.ELEMENT_SERVICE)
				&& !Status.OK.equals(target.getProperty(StatusPropertyDescriptors.STATUS_OWN));
		final boolean isHostInError = target.getType().equals(ElementTypes.ELEMENT_HOST)
				&& !Status.UP.equals(target.getProperty(StatusPropertyDescriptors.STATUS_OWN));
		// For example, a service whose own status is not OK and whose FLAG_ACKNOW is false is
		// flagged; with FLAG_ACKNOW true it is not. Any other element type returns false.
		return (isServiceInError || isHostInError)
				&& !(boolean) target.getProperty(StatusPropertyDescriptors.FLAG_ACKNOW);
	}

}
