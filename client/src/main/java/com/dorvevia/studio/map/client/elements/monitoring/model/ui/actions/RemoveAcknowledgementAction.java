/*
 * Offers the remove-acknowledgement command for a selected node that is flagged as acknowledged.
 * It gives the action its own icon from the elements plugin and names
 * COMMAND_REMOVE_ACKNOWLEDGEMENT as the command. isFlagged reads the acknowledgement flag straight
 * from the node.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 *
 * Remove Acknowledgement action.
 *
 */
public class RemoveAcknowledgementAction extends AMonitoringAction {

    /**
     * ctor
     */
    public RemoveAcknowledgementAction(final IRepository input, final IRepository repository, final IEclipseContext context) {
        super(MonitoringMessages.removeAcknowledgmentAdd, input, repository, context);
    }

    protected String getImageDescriptorPath() {
        // A platform:/plugin URI, so the image is resolved inside the elements bundle rather than
        // taken from the resource type constants.
        return "platform:/plugin/com.dorvevia.studio.map.client.elements/img/flags/acknowleged-16.png";
    }

    @Override
    protected TypeDescriptor getType() {
        return MonitoringTypes.COMMAND_REMOVE_ACKNOWLEDGEMENT;
    }

    @Override
    protected Boolean isFlagged(final INode selection) {
        // Returns the FLAG_ACKNOW property as is, with no commandable-type test, so eligibility
        // depends only on that flag; an unset flag yields null rather than false.
        return selection.getProperty(StatusPropertyDescriptors.FLAG_ACKNOW);
    }
}
