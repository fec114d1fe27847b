/*
 * Defines the type descriptors for monitoring resources and builds three lookup structures from
 * them. Each descriptor constant is created during class initialization from a numeric id, a key,
 * a label read from ResourceMessages, and small and large icon paths. The static block at the end
 * then fills the list of listed types, the collection of childless types and the parent-to-child
 * map. The public getters return copies of the two lists or the result of a single map lookup, so
 * the getters never give callers access to the internal collections.
 */
package com.dorvevia.studio.map.client.resources.model;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type descriptors related to monitoring resources.
 */
public class ResourceTypes extends StudioTypes {
	/**
	 * Icon locations use the Eclipse platform:/plugin/ URL form, which names a bundle and a path
	 * inside it. Each resource type pairs a small file with a large file from that bundle.
	 */
	private static final String CENTREON_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.resources/icons/centreon-small.png"; //$NON-NLS-1$
	private static final String CENTREON_LARGE_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.resources/icons/centreon.png"; //$NON-NLS-1$
	private static final String HG_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/host-group-32.png"; //$NON-NLS-1$
	private static final String HG_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/host-group-16.png"; //$NON-NLS-1$
	private static final String H_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/host-32.png"; //$NON-NLS-1$
	private static final String H_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/host-16.png"; //$NON-NLS-1$
	private static final String S_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/service-32.png"; //$NON-NLS-1$
	private static final String S_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/service-16.png"; //$NON-NLS-1$
	private static final String SG_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/service-group-32.png"; //$NON-NLS-1$
	private static final String SG_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/service-group-16.png"; //$NON-NLS-1$
	private static final String MS_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/meta-service-32.png"; //$NON-NLS-1$
	private static final String MS_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/meta-service-16.png"; //$NON-NLS-1$
	private static final String P_IMAGE_LARGE = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/poller-32.png"; //$NON-NLS-1$
	private static final String P_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.resources/img/centreon/poller-16.png"; //$NON-NLS-1$
	/**
	 * Reading ResourceMessages.labelResources here forces ResourceMessages to initialize first, so
	 * its NLS bundle is already loaded when the label is passed in. This root type is not added to
	 * ALL.
	 */
	public static final TypeDescriptor RESOURCES = new TypeDescriptor(
			0,
			"resource", ResourceMessages.labelResources, CENTREON_SMALL_ICON_PATH, CENTREON_LARGE_ICON_PATH, false); //$NON-NLS-1$
	/**
	 * The numeric ids do not follow declaration order: host is 3, while host group, declared after
	 * it, is 2.
	 */
	public static final TypeDescriptor RESOURCE_HOST = new TypeDescriptor(3,
			"resource.host", ResourceMessages.labelHost, //$NON-NLS-1$
			H_IMAGE_SMALL, H_IMAGE_LARGE, false);
	public static final TypeDescriptor RESOURCE_HOST_GROUP = new TypeDescriptor(
			2, "resource.hostgroup", ResourceMessages.labelHostGroup, //$NON-NLS-1$
			HG_IMAGE_SMALL, HG_IMAGE_LARGE, false);
	public static final TypeDescriptor RESOURCE_SERVICE = new TypeDescriptor(
			5, "resource.service", ResourceMessages.labelService, //$NON-NLS-1$
			S_IMAGE_SMALL, S_IMAGE_LARGE, false);
	public static final TypeDescriptor RESOURCE_SERVICE_GROUP = new TypeDescriptor(
			4, "resource.servicegroup", ResourceMessages.labelServiceGroup, //$NON-NLS-1$
			SG_IMAGE_SMALL, SG_IMAGE_LARGE, false);
	public static final TypeDescriptor RESOURCE_SERVICE_META = new TypeDescriptor(
			6, "resource.meta", ResourceMessages.labelMetaService, //$NON-NLS-1$
			MS_IMAGE_SMALL, MS_IMAGE_LARGE, false);
	public static final TypeDescriptor RESOURCE_POLLER = new TypeDescriptor(
			20, "resource.poller", ResourceMessages.labelPoller, //$NON-NLS-1$
			P_IMAGE_SMALL, P_IMAGE_LARGE, false);
	/**
	 * The three relation types pass their key again as the label, where the others pass a
	 * ResourceMessages field, and they pass null for both icon paths. None of them is added to
	 * ALL, NO_CHILD_TYPES or PARENT_TO_CHILD_TYPE.
	 */
	public static final TypeDescriptor RESOURCE_RELATION = new TypeDescriptor(
			100, "resource.relation", "resource.relation", null, null, //$NON-NLS-1$ //$NON-NLS-2$
			false);
	public static final TypeDescriptor RESOURCE_RELATION_LEAF = new TypeDescriptor(
			101, "resource.relation.leaf", "resource.relation.leaf", null, null, //$NON-NLS-1$ //$NON-NLS-2$
			false);
	public static final TypeDescriptor RESOURCE_RELATION_HIDDEN = new TypeDescriptor(
			102, "resource.relation.hidden", "resource.relation.hidden", null, //$NON-NLS-1$ //$NON-NLS-2$
			null, false);

	/**
	 * Returns a new ArrayList holding the six types added in the static block, so a caller can
	 * sort or edit the result without changing ALL.
	 */
	public static final List<TypeDescriptor> getAll() {
		return new ArrayList<TypeDescriptor>(ALL);
	}

	/**
	 * Returns the type of the children for the given parent type.
	 * 
	 * @param parentType
	 *            the type for the parent
	 * @return the type of the children
	 */
	public static final TypeDescriptor getChildTypeForParent(
			final TypeDescriptor parentType) {
		// HashMap.get returns null for any type without an entry, which in this class covers
		// poller, service, meta service, the root type and the relation types. For example, host
		// group yields host, and host yields service.
		return PARENT_TO_CHILD_TYPE.get(parentType);
	}

	/**
	 * @return the types of resources that have no children
	 */
	public static final List<TypeDescriptor> getNoChild() {
		// Returns a new list holding poller and service, in that order.
		return new ArrayList<TypeDescriptor>(NO_CHILD_TYPES);
	}

	/**
	 * The collection of all the resource types.
	 */
	protected static final List<TypeDescriptor> ALL = new ArrayList<TypeDescriptor>(
			32);

	/**
	 * The types that are allowed to have no child.
	 */
	protected static final Collection<TypeDescriptor> NO_CHILD_TYPES = new ArrayList<TypeDescriptor>(
			1);

	/**
	 * The map to associate a parent type to a child type, depending on the
	 * parent type.
	 */
	private static final Map<TypeDescriptor, TypeDescriptor> PARENT_TO_CHILD_TYPE = new HashMap<TypeDescriptor, TypeDescriptor>(
			3);

	static {
		// This block must stay below the collection fields: static initializers run in source
		// order, so if it came earlier it would call put and add on fields that are still null.
		// Host and service group both map to service, so two parent types share one child type.
		PARENT_TO_CHILD_TYPE.put(ResourceTypes.RESOURCE_HOST,
				ResourceTypes.RESOURCE_SERVICE);
		PARENT_TO_CHILD_TYPE.put(ResourceTypes.RESOURCE_HOST_GROUP,
				ResourceTypes.RESOURCE_HOST);
		PARENT_TO_CHILD_TYPE.put(ResourceTypes.RESOURCE_SERVICE_GROUP,
				ResourceTypes.RESOURCE_SERVICE);

		// Six types are listed; RESOURCES and the relation types are left out, so getAll never
		// returns them.
		ALL.add(ResourceTypes.RESOURCE_HOST);
		ALL.add(ResourceTypes.RESOURCE_HOST_GROUP);
		ALL.add(ResourceTypes.RESOURCE_SERVICE);
		ALL.add(ResourceTypes.RESOURCE_SERVICE_GROUP);
		ALL.add(ResourceTypes.RESOURCE_SERVICE_META);
		ALL.add(ResourceTypes.RESOURCE_POLLER);

		// Poller and service are the only types recorded as childless. Service also appears as a
		// child value in the map, while poller appears nowhere else in it.
		NO_CHILD_TYPES.add(ResourceTypes.RESOURCE_POLLER);
		NO_CHILD_TYPES.add(ResourceTypes.RESOURCE_SERVICE);
	}
}
