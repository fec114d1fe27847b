/*
 * Offers the force-check command for any selected node of a commandable type. getType names
 * COMMAND_FORCE_CHECK. The label, both repositories and the Eclipse context go to the base
 * monitoring action.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 *
 * Force Check action.
 *
 */
public class ForceCheckAction extends AMonitoringAction {

    /**
     * ctor
     */
    public ForceCheckAction(final IRepository input, final IRepository repository, final IEclipseContext context) {
        super(MonitoringMessages.forceScheduleAdd, input, repository, context);
    }

    @Override
    protected TypeDescriptor getType() {
        return MonitoringTypes.COMMAND_FORCE_CHECK;
    }

    @Override
    protected Boolean isFlagged(final INode selection) {
        // Checks only the node type, so the action qualifies whether active checks are on, off or
        // unknown.
        return COMMANDABLE_TYPES.contains(selection.getType());
    }
}
