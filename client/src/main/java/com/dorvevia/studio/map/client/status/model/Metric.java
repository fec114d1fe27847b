/*
 * Metric node that falls back to one of four built-in sample property sets (cpu, ram, traffic,
 * temp) when it is created without properties. The samples are built once in a static block, each
 * with label, unit, min, max, warn and crit values.
 */
package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.model.node.ANamedNode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The metric node.
 *
 */
public class Metric extends ANamedNode {

	/**
	 * Filled once at class load. The entries are shared by every Metric that falls back to them.
	 */
	private static final List<Collection<PropertyValue>> METRIC_VALUES = new ArrayList<>(4);

	static {
		// Capacity 7 leaves room for the six properties each sample adds.
		Collection<PropertyValue> cpu = new ArrayList<>(7);
		cpu.add(new PropertyValue(AObject.LABEL, "cpu")); //$NON-NLS-1$
		cpu.add(new PropertyValue(StatusPropertyDescriptors.METRIC_UNIT, "%")); //$NON-NLS-1$
		cpu.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MIN, Double.valueOf(0)));
		cpu.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MAX, Double.valueOf(100)));
		cpu.add(new PropertyValue(StatusPropertyDescriptors.METRIC_WARN, Double.valueOf(80)));
		cpu.add(new PropertyValue(StatusPropertyDescriptors.METRIC_CRIT, Double.valueOf(90)));
		METRIC_VALUES.add(cpu);

		Collection<PropertyValue> ram = new ArrayList<>(7);
		ram.add(new PropertyValue(AObject.LABEL, "ram")); //$NON-NLS-1$
		ram.add(new PropertyValue(StatusPropertyDescriptors.METRIC_UNIT, "mo")); //$NON-NLS-1$
		ram.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MIN, Double.valueOf(0)));
		ram.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MAX, Double.valueOf(4096)));
		ram.add(new PropertyValue(StatusPropertyDescriptors.METRIC_WARN, Double.valueOf(3000)));
		ram.add(new PropertyValue(StatusPropertyDescriptors.METRIC_CRIT, Double.valueOf(3500)));
		METRIC_VALUES.add(ram);

		Collection<PropertyValue> traffic = new ArrayList<>(7);
		traffic.add(new PropertyValue(AObject.LABEL, "traffic")); //$NON-NLS-1$
		traffic.add(new PropertyValue(StatusPropertyDescriptors.METRIC_UNIT, "ko")); //$NON-NLS-1$
		traffic.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MIN, Double.valueOf(0)));
		// Values are 10485760 for max, then 7340032 and 9437184 for warn and crit.
		traffic.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MAX, Double.valueOf(10 * 1024 * 1024)));
		traffic.add(new PropertyValue(StatusPropertyDescriptors.METRIC_WARN, Double.valueOf(7 * 1024 * 1024)));
		traffic.add(new PropertyValue(StatusPropertyDescriptors.METRIC_CRIT, Double.valueOf(9 * 1024 * 1024)));
		METRIC_VALUES.add(traffic);

		Collection<PropertyValue> temp = new ArrayList<>(7);
		temp.add(new PropertyValue(AObject.LABEL, "temp")); //$NON-NLS-1$
		temp.add(new PropertyValue(StatusPropertyDescriptors.METRIC_UNIT, "C\u00b0")); //$NON-NLS-1$
		temp.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MIN, Double.valueOf(-80)));
		temp.add(new PropertyValue(StatusPropertyDescriptors.METRIC_MAX, Double.valueOf(80)));
		// In this sample warn is -10, below crit, within the range -80 to 80.
		temp.add(new PropertyValue(StatusPropertyDescriptors.METRIC_WARN, Double.valueOf(-10)));
		temp.add(new PropertyValue(StatusPropertyDescriptors.METRIC_CRIT, Double.valueOf(50)));
		METRIC_VALUES.add(temp);
	}

	/**
	 * When properties is null, returns one sample picked by index from RandomUtils between 0 and
	 * the list size. It is the shared static collection itself, not a copy.
	 */
	private static Collection<PropertyValue> ensure(final Collection<PropertyValue> properties) {
		if (properties == null) {
			return METRIC_VALUES.get(RandomUtils.randomInteger(0, METRIC_VALUES.size()));
		}
		return properties;
	}

	/**
	 * The null fallback is applied before the super call.
	 */
	protected Metric(final Collection<PropertyValue> properties) {
		super(StatusTypes.METRIC, ensure(properties), null);
	}

}
