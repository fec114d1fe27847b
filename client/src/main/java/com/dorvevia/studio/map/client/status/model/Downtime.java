/*
 * Downtime node whose server id is also stored as a DOWNTIME_ID property, with defaults for a new
 * downtime. Its id is derived from its dates and flexibility, not from that stored id.
 */
package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.Collection;

public class Downtime extends ANode {

	protected Downtime(final Long id, final Collection<PropertyValue> properties) {
		super(StatusTypes.DOWNTIME, id, properties, null);
		// Copies the constructor id into a property, since getId below does not return it.
		addPropertyValue(StatusPropertyDescriptors.DOWNTIME_ID, id);
	}

	/**
	 * @see ANode#getDefaultPropertyValues()
	 */
	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
		defaultValues.add(new PropertyValue(StatusPropertyDescriptors.COMMENTS, "Set by : ")); //$NON-NLS-1$
		// The end default is 3600000 ms later than the current clock, which is one hour.
		defaultValues.add(new PropertyValue(StatusPropertyDescriptors.STARTDATE, new UnixDate()));
		// ends one hour from now
		defaultValues.add(new PropertyValue(StatusPropertyDescriptors.ENDDATE, new UnixDate(System.currentTimeMillis()
				+ 3600000L)));
		return defaultValues;
	}

	/**
	 * @see ANode#getId()
	 */
	@Override
	public Long getId() {
		// Unboxed in the if below, so FLEXIBLE must hold a value.
		final Boolean flexible = getProperty(StatusPropertyDescriptors.FLEXIBLE);
		final StringBuilder builder = new StringBuilder();
		// Both dates are cut to whole seconds and concatenated, e.g. start 1000000 ms and end
		// 4600000 ms give "10004600".
		builder.append(getProperty(StatusPropertyDescriptors.STARTDATE).getTime() / 1000);
		builder.append(getProperty(StatusPropertyDescriptors.ENDDATE).getTime() / 1000);
		// Only flexible downtimes add "true" and their duration, so two fixed downtimes with the
		// same seconds get the same id.
		if (flexible) {
			builder.append(Boolean.TRUE);
			builder.append((Object) getProperty(StatusPropertyDescriptors.FLEXIBLE_DURATION));
		}
		// The string hash is an int widened to long, so ids stay within int range.
		return (long) builder.toString().hashCode();
	}
}
