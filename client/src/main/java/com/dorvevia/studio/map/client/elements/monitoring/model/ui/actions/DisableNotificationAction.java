/*
 * Offers the disable-notification command for a selected node whose notifications are on. getType
 * names COMMAND_DISABLE_NOTIFICATION as the command, and isFlagged decides whether the node
 * qualifies. Everything else is left to the base monitoring action, which receives the label, both
 * repositories and the Eclipse context.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.model.Trilean;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 *
 * Disable Notification action.
 *
 */
public class DisableNotificationAction extends AMonitoringAction {

    /**
     * ctor
     */
    public DisableNotificationAction(final IRepository input, final IRepository repository, final IEclipseContext context) {
        super(MonitoringMessages.disableNotificationAdd, input, repository, context);
    }

    @Override
    protected TypeDescriptor getType() {
        return MonitoringTypes.COMMAND_DISABLE_NOTIFICATION;
    }

    @Override
    protected Boolean isFlagged(final INode selection) {
        // True only when the node's type is commandable and NOTIFICATION_ENABLED is exactly
        // Trilean.TRUE; any other value, or an unset property, gives false.
        return COMMANDABLE_TYPES.contains(selection.getType())
                && selection.getProperty(ResourcePropertyDescriptors.NOTIFICATION_ENABLED) == Trilean.TRUE;
    }
}
