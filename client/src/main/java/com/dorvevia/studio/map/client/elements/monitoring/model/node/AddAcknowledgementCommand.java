/*
 * Command node typed as COMMAND_ADD_ACKNOWLEDGEMENT, reached through its protected constructor by
 * CommandNodeFactory. Its defaults extend the inherited list. A new acknowledgement therefore
 * starts with a creation date plus sticky, persistent and verification flags, all set to true.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.node;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;

import java.util.Collection;

/**
 * Add acknowledgement command
 *
 */
public class AddAcknowledgementCommand extends ACommand {

    protected AddAcknowledgementCommand(final Long id, final Collection<PropertyValue> properties,
            final IRepository repository) {
        super(MonitoringTypes.COMMAND_ADD_ACKNOWLEDGEMENT, id, properties, repository);
    }

    @Override
    public Collection<PropertyValue> getDefaultPropertyValues() {
        final Collection<PropertyValue> result = super.getDefaultPropertyValues();
        // The list returned by super is extended directly, so the three flags follow the creation
        // date in the same collection.
        result.add(new PropertyValue(MonitoringPropertyDescriptors.STICKY, true));
        result.add(new PropertyValue(MonitoringPropertyDescriptors.PERSISTENT, true));
        result.add(new PropertyValue(MonitoringPropertyDescriptors.VERIFICATION, true));
        return result;
    }

}
