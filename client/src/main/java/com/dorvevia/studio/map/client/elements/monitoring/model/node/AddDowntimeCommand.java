/*
 * Command node typed as COMMAND_ADD_DOWNTIME. Its defaults add a start and an end date to the
 * inherited creation date, so a freshly created downtime already describes a window that begins at
 * creation.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.node;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.UnixDate;

import java.util.Collection;

/**
 * add downtime command
 *
 */
public class AddDowntimeCommand extends ACommand {

	/**
	 * 
	 * Constructor
	 * 
	 * @param id
	 * @param properties
	 * @param repository
	 */
	protected AddDowntimeCommand(final Long id,
			final Collection<PropertyValue> properties, final IRepository repository) {
		super(MonitoringTypes.COMMAND_ADD_DOWNTIME, id, properties, repository);
	}

	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		final Collection<PropertyValue> result = super.getDefaultPropertyValues();
		result.add(new PropertyValue(StatusPropertyDescriptors.STARTDATE, new UnixDate()));
		// 3_600_000 ms is one hour. A command created at time T milliseconds gets an end date of T
		// + 3,600,000, one hour after its start date.
		result.add(new PropertyValue(StatusPropertyDescriptors.ENDDATE, new UnixDate(System
				.currentTimeMillis() + 3_600_000)));
		return result;
	}

}
