/*
 * Creates a force-check command for the element a widget relation points at, with no dialog, and
 * adds it to a separate command repository. The base class gets the relation's own repository and
 * the CAN_CREATE right, and the action accepts single or multiple selections of monitored element
 * types. internalRun builds a comment signed with the user's label and a scope set to the
 * relation's target. It creates the command node with a fresh sequence id and then adds a relation
 * linking the command repository to it.
 */
package com.dorvevia.studio.map.client.elements.widgets.process;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Force a check - Headless
 * 
 */
public class HeadlessForceCheckAction extends AACLRepositoryAction {

    /**
     * Receives the command nodes; it is passed in separately and may differ from the relation's
     * repository handed to the base class.
     */
    private final IRepository commandRepository;
    private final INodeRelation relation;
    /**
     * Only its label is read, to sign the command comment.
     */
    private final ACLUser user;

    public HeadlessForceCheckAction(final INodeRelation relation, final IRepository commandRepository, final ACLUser user) {
        super(MonitoringMessages.forceScheduleAdd, relation.getRepository());
        this.commandRepository = commandRepository;
        this.relation = relation;
        this.user = user;

        setSelectionMultiAccepted(true);
        setSelectionSingleAccepted(true);
        setACLRightNeeded(ACLPropertyDescriptors.CAN_CREATE);
        // The monitored set includes WIDGET_PROCESS, added by ProcessWidgetTypes, so process
        // widgets themselves are supported.
        addSupportedTypes(ElementTypes.getAllMonitoredElements());
    }

    /*
     *  (non-Javadoc)
     * @see com.dorvevia.studio.client.model.ui.actions.common.AAction#internalRun()
     */
    @Override
    protected IUndoHandler internalRun() {
        // A capacity of 2 matches the two properties added below.
        final Collection<PropertyValue> properties = new ArrayList<>(2);
        properties.add(new PropertyValue(StatusPropertyDescriptors.COMMENTS,
                "Process started by " + user.getLabel() + " through process widget"));
        // The scope is the relation's target node, so the check is aimed at the element shown, not
        // at the relation.
        properties.add(new PropertyValue(PropertyDescriptors.SCOPE, relation.getTarget()));
        // The id comes from SequenceUtils.next(), and the command repository is given both to the
        // node and to the relation on the next line.
        final INode command = NodeFactories.INSTANCE.create(MonitoringTypes.COMMAND_FORCE_CHECK, SequenceUtils.next(),
                properties, commandRepository);
        commandRepository.addRelation(NodeRelationFactories.INSTANCE.create(commandRepository, command));

        // No undo handler is returned for the created command.
        return null;
    }
}
