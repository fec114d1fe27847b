package com.dorvevia.studio.client.system.commands.model;

import com.dorvevia.studio.client.model.node.ANamedNode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

public class SystemCommand extends ANamedNode {

	/**
	 * @param id Not used
	 * @param properties The properties of the command
	 * @param repository The owning repository
	 */
	public SystemCommand(Long id, Collection<PropertyValue> properties, IRepository repository) {
		super(SystemCommandTypes.SYSTEM_COMMAND, properties, repository);
	}
}
