/*
 * Command node typed as COMMAND_REMOVE_ACKNOWLEDGEMENT. Unlike the add variant it sets no sticky,
 * persistent or verification flags, only the inherited defaults with the creation date.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.node;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;

import java.util.Collection;

/**
 * Remove acknowledgement command
 *
 */
public class RemoveAcknowledgementCommand extends ACommand {

	/**
	 * 
	 * Constructor
	 * 
	 * @param id
	 * @param properties
	 * @param repository
	 */
	protected RemoveAcknowledgementCommand(final Long id,
			final Collection<PropertyValue> properties, final IRepository repository) {
		super(MonitoringTypes.COMMAND_REMOVE_ACKNOWLEDGEMENT, id, properties, repository);
	}

}
