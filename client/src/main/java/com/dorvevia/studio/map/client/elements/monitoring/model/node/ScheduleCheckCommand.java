/*
 * Command node typed as COMMAND_SCHEDULE_CHECK. It overrides no defaults, so it carries only the
 * inherited values, including the creation date. CommandNodeFactory calls its protected
 * constructor.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.node;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;

import java.util.Collection;

/**
 * schedule check command
 * 
 */
public class ScheduleCheckCommand extends ACommand {

	/**
	 * 
	 * Constructor
	 * 
	 * @param id
	 * @param properties
	 * @param repository
	 */
	protected ScheduleCheckCommand(final Long id, final Collection<PropertyValue> properties,
			final IRepository repository) {
		super(MonitoringTypes.COMMAND_SCHEDULE_CHECK, id, properties, repository);
	}

}
