/*
 * Declares the typed property descriptors that BAM resources carry: the parent BA id, a boolean
 * status with its expression, and the id and type of the object a KPI is sourced from. Only the
 * expression has a non-null default, an empty string.
 */
package com.dorvevia.studio.map.client.resources.bam.model;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

public class BAMResourcePropertyDescriptors extends PropertyDescriptors {
	public static final PropertyDescriptor<Long> PARENT_BA =
		new PropertyDescriptor<Long>("parentBa", "Parent BA", Long.class, null, false);
	public static final PropertyDescriptor<Boolean> BOOLEAN_STATUS =
		new PropertyDescriptor<Boolean>("booleanStatus", "Boolean tatus", Boolean.class, null, false);
	public static final PropertyDescriptor<String> BOOLEAN_EXPRESSION =
		new PropertyDescriptor<String>("expression", "Expression", String.class, "", false);
	/**
	 * KPI_SOURCE_TYPE is an Integer, the same type that getResourceKPITypeFromKPISubType in
	 * BAMResourceTypes takes.
	 */
	public static final PropertyDescriptor<Long> KPI_SOURCE_ID =
		new PropertyDescriptor<Long>("kpi_source_object_id", "KPI source id", Long.class, null, false);
	public static final PropertyDescriptor<Integer> KPI_SOURCE_TYPE =
		new PropertyDescriptor<Integer>("kpi_source_object_type", "KPI source type", Integer.class, null, false);
}
