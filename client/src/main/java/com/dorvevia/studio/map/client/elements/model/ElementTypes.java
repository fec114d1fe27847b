package com.dorvevia.studio.map.client.elements.model;

import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class is a registry for all types of elements.
 * 
 * 
 */
public class ElementTypes extends StudioTypes {
	/**
	 * path for small container icon.
	 */
	private static final String CONTAINER_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/container-16.png";
	/**
	 * path for large container icon.
	 */
	private static final String CONTAINER_LARGE_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/container-32.png";
	/**
	 * path for small link element.
	 */
	private static final String LINK_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/link-small.png";
	/**
	 * path for small url element.
	 */
	private static final String URL_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/url-small.png";
	/**
	 * path for small group element.
	 */
	private static final String GROUP_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/group-16.png";
	/**
	 * all elements (ELEMENTS)
	 */
	public static final TypeDescriptor ELEMENTS = new TypeDescriptor(Integer.valueOf(3000), "element", "Elements", null, null, false);
	/**
	 * Container element (ELEMENT_CONTAINER).
	 */
	public static final TypeDescriptor ELEMENT_CONTAINER = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + 1), "element.container", ElementMessages.containerLabel, CONTAINER_SMALL_ICON_PATH, CONTAINER_LARGE_ICON_PATH, false);
	/**
	 * HOST element (ELEMENT_HOST)
	 */
	public static final TypeDescriptor ELEMENT_HOST = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + ResourceTypes.RESOURCE_HOST.getId().intValue()), "element.host", ResourceTypes.RESOURCE_HOST);
	/**
	 * POLLER element (ELEMENT_POLLER).
	 */
	public static final TypeDescriptor ELEMENT_POLLER = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + ResourceTypes.RESOURCE_POLLER.getId().intValue()), "element.poller", ResourceTypes.RESOURCE_POLLER);
	/**
	 * SERVICE element (ELEMENT_SERVICE)
	 */
	public static final TypeDescriptor ELEMENT_SERVICE = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + ResourceTypes.RESOURCE_SERVICE.getId().intValue()), "element.service", ResourceTypes.RESOURCE_SERVICE);
	/**
	 * HOST GROUP element (ELEMENT_HOST_GROUP)
	 */
	public static final TypeDescriptor ELEMENT_HOST_GROUP = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + ResourceTypes.RESOURCE_HOST_GROUP.getId().intValue()), "element.hostgroup", ResourceTypes.RESOURCE_HOST_GROUP);
	/**
	 * MetaService element (ELEMENT_SERVICE_META)
	 */
	public static final TypeDescriptor ELEMENT_SERVICE_META = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + ResourceTypes.RESOURCE_SERVICE_META.getId().intValue()), "element.meta", ResourceTypes.RESOURCE_SERVICE_META);
	/**
	 * Service Group element (ELEMENT_SERVICE_GROUP)
	 */
	public static final TypeDescriptor ELEMENT_SERVICE_GROUP = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + ResourceTypes.RESOURCE_SERVICE_GROUP.getId().intValue()), "element.servicegroup", ResourceTypes.RESOURCE_SERVICE_GROUP);
	/**
	 * media images (MEDIA_IMAGE)
	 */
	public static final TypeDescriptor ELEMENT_MEDIA_IMAGE = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + MediaTypes.MEDIA_IMAGE.getId().intValue()), "element.media.media", MediaTypes.MEDIA_IMAGE);
	/**
	 * Shape element (ELEMENT_SHAPE).
	 */
	public static final TypeDescriptor ELEMENT_SHAPE = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + 60), "element.shape", ElementMessages.polygonLabel, null, null, false);
	/**
	 * url element (ELEMENT_URL).
	 */
	public static final TypeDescriptor ELEMENT_URL = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + 70), "element.url", ElementMessages.urlLabel, URL_SMALL_ICON_PATH, URL_SMALL_ICON_PATH, false);
	/**
	 * Link between elements (ELEMENT_LINK).
	 */
	public static final TypeDescriptor ELEMENT_LINK = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + 100), "element.link", ElementMessages.linkLabel, LINK_SMALL_ICON_PATH, LINK_SMALL_ICON_PATH, false);
	/**
	 * Group of elements (ELEMENT_GROUP).
	 */
	public static final TypeDescriptor ELEMENT_GROUP = new TypeDescriptor(Integer.valueOf(ELEMENTS.getId().intValue() + 200), "element.group", ElementMessages.groupLabel, GROUP_SMALL_ICON_PATH, GROUP_SMALL_ICON_PATH, false);
	/**
	 * Hierarchy relation (RELATION_HIERARCHY).
	 */
	public static final TypeDescriptor RELATION_HIERARCHY = new TypeDescriptor(Integer.valueOf(RELATIONS.getId().intValue() + 10), "element.relation.hierarchy", "Relation hierarchy", null, null, false);
	/**
	 * Graphic hierarchy relation (RELATION_HIERARCHY_GRAPHIC).
	 */
	public static final TypeDescriptor RELATION_HIERARCHY_GRAPHIC = new TypeDescriptor(Integer.valueOf(RELATIONS.getId().intValue() + 11), "element.relation.hierarchy.graphic", "Relation hierarchy (graphique)", null, null, false);

	/**
	 * Gets all elements.
	 * 
	 * @return a set of elements type.
	 */
	public static final Set<TypeDescriptor> getAllElements() {
		return Collections.unmodifiableSet(ALL_ELEMENTS);
	}

	/**
	 * Gets all elements that can be monitored.
	 * 
	 * @return a set of elements type.
	 */
	public static final Set<TypeDescriptor> getAllMonitoredElements() {
		return Collections.unmodifiableSet(MONITORED_ELEMENTS);
	}

	/**
	 * Gets the element type corresponding to the specified resource type.
	 * 
	 * @param resourceType
	 *            a resource type.
	 * @return the corresponding element type (can be <code>null</code>).
	 */
	public static final TypeDescriptor getElementTypeForResourceType(final TypeDescriptor resourceType) {
		return RESOURCE_ELEMENT.get(resourceType);
	}

	/**
	 * Gets the child element type corresponding to the specified parent element type.
	 * 
	 * @param parentType
	 *            a parent element type.
	 * @return the corresponding element type (can be <code>null</code>).
	 */
	public static TypeDescriptor getChildrenTypeForElementType(final TypeDescriptor parentType) {
		return ELEMENT_CHILDREN.get(parentType);
	}

	/**
	 * Gets the <code>PropertyDescriptor</code> that describes the status corresponding to the specified element type.
	 * 
	 * @param elementType
	 *            an element type.
	 * @return the property descriptor of this element status.
	 */
	public static PropertyDescriptor<INode> getStatusTypeForElementType(final TypeDescriptor elementType) {
		return STATUS_FOR_ELEMENT.get(elementType);
	}

	/**
	 * Gets all resource elements.
	 *
	 * @return a collection of element types (can be empty, cannot be <code>null</code>).
	 */
	public static final Collection<TypeDescriptor> getAllResourceElements() {
		return Collections.unmodifiableCollection(RESOURCE_ELEMENT.values());
	}

	/**
	 * all elements (ALL_ELEMENTS).
	 */
	protected static final Set<TypeDescriptor> ALL_ELEMENTS = new HashSet<TypeDescriptor>(32);
	static {
		ALL_ELEMENTS.add(ELEMENT_URL);
		ALL_ELEMENTS.add(ELEMENT_LINK);
		ALL_ELEMENTS.add(ELEMENT_HOST);
		ALL_ELEMENTS.add(ELEMENT_GROUP);
		ALL_ELEMENTS.add(ELEMENT_SHAPE);
		ALL_ELEMENTS.add(ELEMENT_POLLER);
		ALL_ELEMENTS.add(ELEMENT_SERVICE);
		ALL_ELEMENTS.add(ELEMENT_CONTAINER);
		ALL_ELEMENTS.add(ELEMENT_HOST_GROUP);
		ALL_ELEMENTS.add(ELEMENT_MEDIA_IMAGE);
		ALL_ELEMENTS.add(ELEMENT_SERVICE_META);
		ALL_ELEMENTS.add(ELEMENT_SERVICE_GROUP);
	}
	/**
	 * Monitored elements (MONITORED_ELEMENTS).
	 */
	protected static final Set<TypeDescriptor> MONITORED_ELEMENTS = new HashSet<TypeDescriptor>(30);
	static {
		MONITORED_ELEMENTS.add(ELEMENT_HOST);
		MONITORED_ELEMENTS.add(ELEMENT_GROUP);
		MONITORED_ELEMENTS.add(ELEMENT_SERVICE);
		MONITORED_ELEMENTS.add(ELEMENT_CONTAINER);
		MONITORED_ELEMENTS.add(ELEMENT_HOST_GROUP);
		MONITORED_ELEMENTS.add(ELEMENT_SERVICE_META);
		MONITORED_ELEMENTS.add(ELEMENT_SERVICE_GROUP);
	}
	/**
	 * Associate a resource type with an element type (RESOURCE_ELEMENT).
	 */
	protected static final Map<TypeDescriptor, TypeDescriptor> RESOURCE_ELEMENT = new HashMap<TypeDescriptor, TypeDescriptor>(16);
	static {
		RESOURCE_ELEMENT.put(ResourceTypes.RESOURCE_HOST, ELEMENT_HOST);
		RESOURCE_ELEMENT.put(MediaTypes.MEDIA_IMAGE, ELEMENT_MEDIA_IMAGE);
		RESOURCE_ELEMENT.put(ResourceTypes.RESOURCE_POLLER, ELEMENT_POLLER);
		RESOURCE_ELEMENT.put(ResourceTypes.RESOURCE_SERVICE, ELEMENT_SERVICE);
		RESOURCE_ELEMENT.put(ResourceTypes.RESOURCE_HOST_GROUP, ELEMENT_HOST_GROUP);
		RESOURCE_ELEMENT.put(ResourceTypes.RESOURCE_SERVICE_META, ELEMENT_SERVICE_META);
		RESOURCE_ELEMENT.put(ResourceTypes.RESOURCE_SERVICE_GROUP, ELEMENT_SERVICE_GROUP);
	}
	/**
	 * Associate a parent element with a child type resource (ELEMENT_CHILDREN).
	 */
	protected static final Map<TypeDescriptor, TypeDescriptor> ELEMENT_CHILDREN = new HashMap<TypeDescriptor, TypeDescriptor>(16);
	static {
		ELEMENT_CHILDREN.put(ELEMENT_HOST, ELEMENT_SERVICE);
		ELEMENT_CHILDREN.put(ELEMENT_HOST_GROUP, ELEMENT_HOST);
		ELEMENT_CHILDREN.put(ELEMENT_SERVICE_META, ELEMENT_SERVICE);
		ELEMENT_CHILDREN.put(ELEMENT_SERVICE_GROUP, ELEMENT_SERVICE);
	}
	/**
	 * Associates the corresponding type of element & status (STATUS_FOR_ELEMENT).
	 */
	protected static final Map<TypeDescriptor, PropertyDescriptor<INode>> STATUS_FOR_ELEMENT = CollectionsUtils.<TypeDescriptor, PropertyDescriptor<INode>> createMap(4, StatusPropertyDescriptors.STATUS_INH);
	static {
		STATUS_FOR_ELEMENT.put(ELEMENT_SERVICE, StatusPropertyDescriptors.STATUS_OWN);
		STATUS_FOR_ELEMENT.put(ELEMENT_SERVICE_META, StatusPropertyDescriptors.STATUS_OWN);
	}
}
