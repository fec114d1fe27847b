/*
 * Maps each of the ten monitoring command types to the constructor of its node class, so the node
 * factory base can build a command from its type descriptor alone.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.node;

import com.dorvevia.studio.client.model.node.NodeFactory;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;

/**
 * Node factory for command nodes
 *
 */
public class CommandNodeFactory extends NodeFactory {

	/**
	 * Constructor
	 */
	public CommandNodeFactory() {
		// The constructor references match the (id, properties, repository) shape shared by the
		// command classes. Because those constructors are protected, the references compile only
		// while this factory stays in the same package.
		registerType(MonitoringTypes.COMMAND_ADD_ACKNOWLEDGEMENT, AddAcknowledgementCommand::new);
		registerType(MonitoringTypes.COMMAND_REMOVE_ACKNOWLEDGEMENT,
				RemoveAcknowledgementCommand::new);
		registerType(MonitoringTypes.COMMAND_ADD_DOWNTIME, AddDowntimeCommand::new);
		registerType(MonitoringTypes.COMMAND_REMOVE_DOWNTIME, RemoveDowntimeCommand::new);
		registerType(MonitoringTypes.COMMAND_SCHEDULE_CHECK, ScheduleCheckCommand::new);
		registerType(MonitoringTypes.COMMAND_FORCE_CHECK, ForceCheckCommand::new);
		registerType(MonitoringTypes.COMMAND_ENABLE_NOTIFICATION, EnableNotificationCommand::new);
		registerType(MonitoringTypes.COMMAND_ENABLE_CHECK, EnableCheckCommand::new);
		registerType(MonitoringTypes.COMMAND_DISABLE_NOTIFICATION, DisableNotificationCommand::new);
		registerType(MonitoringTypes.COMMAND_DISABLE_CHECK, DisableCheckCommand::new);
	}

}
