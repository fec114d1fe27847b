/*
 * Defines the type descriptors for BAM resources: the BA type, the generic KPI and boolean types,
 * and four KPI subtypes, each with a numeric id, a key, a label and optional plugin image paths. A
 * static block adds them to the inherited ResourceTypes sets. getResourceKPITypeFromKPISubType
 * turns the type id of a KPI's source object into the descriptor for that KPI kind, and the
 * resource classes and repositories in this package use these descriptors as their types.
 */
package com.dorvevia.studio.map.client.resources.bam.model;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.map.client.resources.bam.messages.BAMResourceMessages;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;

public class BAMResourceTypes extends ResourceTypes {
	private static final String KPI_BA_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/kpi-ba-32.png";
	private static final String KPI_BA_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/kpi-ba-16.png";
	private static final String KPI_MS_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/kpi-meta-32.png";
	private static final String KPI_MS_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/kpi-meta-16.png";
	private static final String KPI_BOOL_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/kpi-bool-32.png";
	private static final String KPI_BOOL_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/kpi-bool-16.png";
	private static final String BA_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/ba-32.png";
	private static final String BA_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/ba-16.png";
	private static final String KPI_S_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/kpi-service-32.png";
	private static final String KPI_S_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources.bam/img/centreon/kpi-service-16.png";
	
	/**
	 * RESOURCE_BA has two roles: it is the type of BA resources, and its id is one of the subtype
	 * ids that getResourceKPITypeFromKPISubType maps to RESOURCE_KPI_BA.
	 */
	public static final TypeDescriptor RESOURCE_BA =
		new TypeDescriptor(11, "resource.bam.ba", BAMResourceMessages.labelBA, BA_IMAGE_SMALL, BA_IMAGE_LARGE, false);
	/**
	 * RESOURCE_KPI and RESOURCE_BOOLEAN have fixed English labels and null image paths, unlike the
	 * KPI subtypes, which take their labels from BAMResourceMessages.
	 */
	public static final TypeDescriptor RESOURCE_KPI = new TypeDescriptor(12, "resource.bam.kpi", "Resource Default KPI",
		null, null, false);
	public static final TypeDescriptor RESOURCE_BOOLEAN = new TypeDescriptor(13, "resource.bam.bool",
		"Resource Boolean KPI", null, null, false);
	public static final TypeDescriptor RESOURCE_KPI_BA =
		new TypeDescriptor(111, "resource.bam.kpi.ba", BAMResourceMessages.labelKPIBa, KPI_BA_IMAGE_SMALL,
			KPI_BA_IMAGE_LARGE, false);
	public static final TypeDescriptor RESOURCE_KPI_BOOLEAN =
		new TypeDescriptor(113, "resource.bam.kpi.bool", BAMResourceMessages.labelKPIBool, KPI_BOOL_IMAGE_SMALL,
			KPI_BOOL_IMAGE_LARGE, false);
	public static final TypeDescriptor RESOURCE_KPI_SERVICE =
		new TypeDescriptor(105, "resource.bam.kpi.service", BAMResourceMessages.labelKPIService, KPI_S_IMAGE_SMALL,
			KPI_S_IMAGE_LARGE, false);
	public static final TypeDescriptor RESOURCE_KPI_META =
		new TypeDescriptor(106, "resource.bam.kpi.meta", BAMResourceMessages.labelKPIMeta, KPI_MS_IMAGE_SMALL,
			KPI_MS_IMAGE_LARGE, false);
	
	static {
		// This block puts only RESOURCE_BA and RESOURCE_KPI into ALL; the four KPI subtypes are
		// not added here.
		ALL.add(RESOURCE_BA);
		ALL.add(RESOURCE_KPI);
		
		// The four KPI subtypes go into the inherited NO_CHILD_TYPES set, while RESOURCE_BA and
		// RESOURCE_KPI are left out of it.
		NO_CHILD_TYPES.add(RESOURCE_KPI_BA);
		NO_CHILD_TYPES.add(RESOURCE_KPI_META);
		NO_CHILD_TYPES.add(RESOURCE_KPI_SERVICE);
		NO_CHILD_TYPES.add(RESOURCE_KPI_BOOLEAN);
	}
	
	/**
	 * Compares the id in turn with the ids of the inherited RESOURCE_SERVICE and
	 * RESOURCE_SERVICE_META, then RESOURCE_BA and RESOURCE_BOOLEAN, and returns the matching KPI
	 * descriptor. For example, an id equal to RESOURCE_BOOLEAN.getId() gives RESOURCE_KPI_BOOLEAN.
	 * A null or unmatched id makes every equals call false and returns null, so callers must
	 * handle null.
	 */
	public static TypeDescriptor getResourceKPITypeFromKPISubType(Integer id) {
		TypeDescriptor type = null;
		if (RESOURCE_SERVICE.getId().equals(id)) {
			type = RESOURCE_KPI_SERVICE;
		} else if (RESOURCE_SERVICE_META.getId().equals(id)) {
			type = RESOURCE_KPI_META;
		} else if (RESOURCE_BA.getId().equals(id)) {
			type = RESOURCE_KPI_BA;
		} else if (RESOURCE_BOOLEAN.getId().equals(id)) {
			type = RESOURCE_KPI_BOOLEAN;
		}
		return type;
	}
}
