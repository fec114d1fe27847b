/*
 * Converts the map3 model objects produced by the extractor into studio nodes: a Container becomes
 * an element, a widget, a shape or an image, a view becomes a gate, and a Link becomes a link
 * element. Each transform method gathers a list of PropertyValue entries and passes it to
 * NodeFactories with a fresh SequenceUtils id. Static lookup tables translate map3 integer codes
 * and style strings into studio types, resource types, line styles and link types. Link templates
 * must be registered through addPreviousLinkTemplate before transformLink handles links that point
 * at them, because the template map is static and shared by every instance.
 */
package com.dorvevia.studio.map.client.importmap3.transformer;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.StyleTypes;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.layer.LayersRegistry;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.LinkType;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetTypes;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.importmap3.extractor.Extractor;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Container;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Link;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.utils.StudioIdUtils;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElementTransformer {
    
    /**
     * Must match the whole string, in the exact form "RGB {r, g, b}" with one space after each
     * comma; any other spacing falls through to the white default in rgbToHex.
     */
    private static final Pattern PATTERN = Pattern.compile("RGB \\{(\\d+), (\\d+), (\\d+)\\}");

    /*
     * Add image properties
     */
    private static void addImageElementProperties(Container c, List<PropertyValue> properties, IRepository mediaRepository) {
	// Search for the image id
	// Get md5
	INode n = INodeUtils.findNode(
		mediaRepository,
		MediaTypes.MEDIA_IMAGE,
		null,
		new PropertyValue(MediaPropertyDescriptors.CENTREON_ID, Long.parseLong(c.getResourceId())));
	// The lookup matches the media id property against the resource id parsed as a long, so a null
	// or non-numeric id throws here; when no image matches, nothing is added.
	if (n != null) {
	    properties.add(new PropertyValue(MediaPropertyDescriptors.MD5, n.getProperty(MediaPropertyDescriptors.MD5)));
	}
    }

    /**
     * Adds the outline, border, size and layer for map3 shapes; text items also get their box
     * computed from the label and font, while other shapes get an empty label that is appended
     * after the one transformContainer already added.
     */
    private static void addShapeProperties(Container c, List<PropertyValue> properties) {
	if (c.getType() == Map3Types.typeFormEllipse) {
	    properties.add(new PropertyValue(PropertyDescriptors.SHAPE, "ellipse"));
	} else {
	    properties.add(new PropertyValue(PropertyDescriptors.SHAPE, "rectangle"));
	}
	// Handle text
	if (c.getType() == Map3Types.typeText) {
	    // By default : white border
	    properties.add(new PropertyValue(PropertyDescriptors.BORDER_COLOR, StudioColor.WHITE));
	    // We must compute dim & pos
	    String fontData = c.getPropertyValue("fontData");
	    // For the label "Hello\r\nAll" and a font size of 10, computeSize gives "40.0,40.0": the
	    // longest row has 5 chars, so 5*10-10 is 40, and 2 rows * 10 * 2 is 40.
	    Pos dim = Pos.create(computeSize(c.getName(), fontData));
	    // Map3 stores the top-left corner, while the position here is the box centre, so half the
	    // computed size is added to each coordinate.
	    int x = c.getCoordX();
	    int y = c.getCoordY();
	    // Center x and y
	    x += dim.x / 2;
	    y += dim.y / 2;
	    // Update pos
	    properties.add(new PropertyValue(PropertyDescriptors.POSITION, Pos.create(x, y)));
	    // The size string is computed a second time with the same inputs, so it equals dim.
	    properties.add(new PropertyValue(PropertyDescriptors.DIMENSION, Pos.create(computeSize(c.getName(), fontData))));
	} else {
	    properties.add(new PropertyValue(AObject.LABEL, ""));
	}
	// transformContainer appends its own LAYER after this call, so text items end up carrying both
	// this background entry and a top-layer entry.
	properties.add(new PropertyValue(PropertyDescriptors.LAYER, LayersRegistry.BACKGROUND_LAYER.toString()));
    }

    /**
     * Returns "width,height" as decimal text for Pos.create; the label is split only on "\r\n", so
     * a bare "\n" does not start a new row.
     */
    private static String computeSize(String label, String fontData) {
	String[] lines = label.split("\r\n");
	// The third pipe-separated field of fontData is read as the font size, so a value with fewer
	// than three fields throws.
	String tmp = fontData.split("\\|")[2];
	Double size = Double.parseDouble(tmp);
	int length = 0;
	for (String s : lines) {
	    // Counts only the longest row, since every row shares the same width estimate.
	    length = Math.max(s.length(), length);
	}
	// Width is (longest row size - 1) times the font size, height is twice the font size per row
	return new StringBuilder(String.valueOf(length * size - size)).append(",")
		.append(String.valueOf(size * lines.length * 2)).toString();
    }

    /**
     * Walks the service's metric relations in order and returns the first metric label that
     * contains any of the given names, ignoring case; the order of the name set has no effect,
     * because every hit on one metric returns that same label.
     */
    private static String findMetricInService(Collection<String> matches, INode service, String defaultValue, BrokerEventManager eventManager) {
	for (INodeRelation r : service.getRelations(StatusTypes.METRIC)) {
	    INode metric = r.getTarget(); 
	    eventManager.sync(LogEvent.trace(ElementTransformer.class, "   metric: " + metric.getLabel()));
	    for (String s : matches) {
		eventManager.sync(LogEvent.trace(ElementTransformer.class, "      match: " + s));
		// This is a substring test, so "inbound" also matches a metric such as
		// "eth0_inbound_bits".
		if (metric.getLabel().toLowerCase().contains(s.toLowerCase())) {
		    eventManager.sync(LogEvent.trace(ElementTransformer.class, "      -> FOUND!"));
		    return metric.getLabel();
		}
	    }
	}
	// Reached when the service has no metric relations or none of them contains a name.
	return defaultValue;
    }

    /*
     * Build a studio font from map3 font data
     */
    private static StudioFont getFontFromString(String fontData) {
	// Reorders the pipe-separated fields into the '#'-separated form that the StudioFont
	// serializer reads; "a|b|12.5|c" becomes "b#a#c#12". At least four fields are required.
	String[] splitFontData = fontData.split("\\|");
	String newFontData = splitFontData[1];
	newFontData += "#" + splitFontData[0];
	newFontData += "#" + splitFontData[3];
	// intValue truncates, so a size of 12.9 becomes 12.
	newFontData += "#" + Double.valueOf(splitFontData[2]).intValue();
	PropertySerializer<StudioFont> fontSerializer = PropertySerializer.getPropertySerializer(StudioFont.class);
	return fontSerializer.toObject(newFontData);
    }

    /*
     * get resource id (host and host/service)
     */
    private static long getResourceId(String resourceId, TypeDescriptor type) {
	// A null type gives -1; the caller in this class always passes a non-null type.
	if (type == null) {
	    return -1;
	}
	// A "host_service" pair such as "12_34" is combined by StudioIdUtils into a single id; any
	// other value must parse as a plain long.
	if (resourceId.contains("_")) {
	    String[] ids = resourceId.split("_");
	    Integer hostId = Integer.parseInt(ids[0]);
	    Integer serviceId = Integer.parseInt(ids[1]);
	    return StudioIdUtils.createResourceId(hostId, serviceId);
	} else {
	    return Long.parseLong(resourceId);
	}
    }

    /*
     * Rgb to hexa color
     */
    private static String rgbToHex(String rgb) {
	// Converts each decimal channel to two hex digits; "RGB {255, 8, 0}" gives "#ff0800".
	Matcher matcher = PATTERN.matcher(rgb);
	if (matcher.matches()) {
	    String g0 = Integer.toHexString(Integer.parseInt(matcher.group(1)));
	    String g1 = Integer.toHexString(Integer.parseInt(matcher.group(2)));
	    String g2 = Integer.toHexString(Integer.parseInt(matcher.group(3)));
	    // Only a single digit is padded, so a channel above 255 yields three digits and a longer
	    // string.
	    g0 = g0.length() == 2 ? g0 : "0" + g0;
	    g1 = g1.length() == 2 ? g1 : "0" + g1;
	    g2 = g2.length() == 2 ? g2 : "0" + g2;
	    return "#" + g0 + g1 + g2;
	}
	// A string that does not match falls back to white rather than failing.
	return StudioColor.WHITE.toHexadecimal();
    }
    /**
     * Maps the map3 container type codes to studio element types; transformContainer returns null
     * for any code that is absent here.
     */
    private static Map<Integer, TypeDescriptor> TYPE_CONVERTOR = new HashMap<Integer, TypeDescriptor>(13);
    /**
     * Keyed by literal map3 codes and read with the container type; a code that is absent gives a
     * null RESOURCE_TYPE value, which is still added.
     */
    private static Map<Integer, TypeDescriptor> MAP3_TO_MAP4_TYPES = new HashMap<Integer, TypeDescriptor>(10);
    /**
     * Maps the map3 link "line" property to a line style; a value outside "0" to "6" yields a null
     * LINE property.
     */
    private static Map<String, Line> STYLE_MAPPING = new HashMap<String, Line>(10);
    /**
     * Link codes 7 and 8 both become METRIC; addMetricLinkRelations tells them apart, marking only
     * code 7 as a double link.
     */
    private static Map<Integer, LinkType> LINK_TYPE_MAPPING = new HashMap<Integer, LinkType>(7);
    /**
     * Element types in this set keep their map3 coordinates as given, while every other type is
     * moved from its top-left corner to its centre in transformContainer.
     */
    private static Set<TypeDescriptor> RESOURCE_ELEMENTS = new HashSet<TypeDescriptor>(8);
    static {
	TYPE_CONVERTOR.put(Map3Types.typeBa, BAMElementTypes.ELEMENT_BA);
	TYPE_CONVERTOR.put(Map3Types.typeHost, ElementTypes.ELEMENT_HOST);
	TYPE_CONVERTOR.put(Map3Types.typeKpi, BAMElementTypes.ELEMENT_KPI);
	TYPE_CONVERTOR.put(Map3Types.typeService, ElementTypes.ELEMENT_SERVICE);
	TYPE_CONVERTOR.put(Map3Types.typeContener, ElementTypes.ELEMENT_CONTAINER);
	// Shortcuts are converted into a view
	TYPE_CONVERTOR.put(Map3Types.typeShortcut, ElementTypes.ELEMENT_CONTAINER);
	// Groups, meta services, images and the three shape kinds follow; text, squares and ellipses
	// all share ELEMENT_SHAPE and are told apart later by their map3 code.
	TYPE_CONVERTOR.put(Map3Types.typeHostGroup, ElementTypes.ELEMENT_HOST_GROUP);
	TYPE_CONVERTOR.put(Map3Types.typeServiceGroup, ElementTypes.ELEMENT_SERVICE_GROUP);
	TYPE_CONVERTOR.put(Map3Types.typeMetaService, ElementTypes.ELEMENT_SERVICE_META);
	TYPE_CONVERTOR.put(Map3Types.typeImage, ElementTypes.ELEMENT_MEDIA_IMAGE);
	TYPE_CONVERTOR.put(Map3Types.typeText, ElementTypes.ELEMENT_SHAPE);
	TYPE_CONVERTOR.put(Map3Types.typeFormCarre, ElementTypes.ELEMENT_SHAPE);
	TYPE_CONVERTOR.put(Map3Types.typeFormEllipse, ElementTypes.ELEMENT_SHAPE);
	RESOURCE_ELEMENTS.add(ElementTypes.ELEMENT_HOST);
	RESOURCE_ELEMENTS.add(BAMElementTypes.ELEMENT_BA);
	RESOURCE_ELEMENTS.add(BAMElementTypes.ELEMENT_KPI);
	RESOURCE_ELEMENTS.add(ElementTypes.ELEMENT_SERVICE);
	RESOURCE_ELEMENTS.add(ElementTypes.ELEMENT_CONTAINER);
	RESOURCE_ELEMENTS.add(ElementTypes.ELEMENT_HOST_GROUP);
	RESOURCE_ELEMENTS.add(ElementTypes.ELEMENT_SERVICE_GROUP);
	RESOURCE_ELEMENTS.add(ElementTypes.ELEMENT_SERVICE_META);
	// These keys are the raw map3 codes, written as numbers rather than Map3Types constants.
	MAP3_TO_MAP4_TYPES.put(3, ResourceTypes.RESOURCE_HOST);
	MAP3_TO_MAP4_TYPES.put(6, BAMResourceTypes.RESOURCE_BA);
	MAP3_TO_MAP4_TYPES.put(20, BAMResourceTypes.RESOURCE_KPI);
	MAP3_TO_MAP4_TYPES.put(5, ResourceTypes.RESOURCE_SERVICE);
	MAP3_TO_MAP4_TYPES.put(2, ResourceTypes.RESOURCE_HOST_GROUP);
	MAP3_TO_MAP4_TYPES.put(4, ResourceTypes.RESOURCE_SERVICE_GROUP);
	MAP3_TO_MAP4_TYPES.put(7, ResourceTypes.RESOURCE_SERVICE_META);
	// Codes "0", "1" and "6" all become solid lines.
	STYLE_MAPPING.put("0", Line.SOLID);
	STYLE_MAPPING.put("1", Line.SOLID);
	STYLE_MAPPING.put("2", Line.DASH);
	STYLE_MAPPING.put("3", Line.DOT);
	STYLE_MAPPING.put("4", Line.DASHDOT);
	STYLE_MAPPING.put("5", Line.DASHDOTDOT);
	STYLE_MAPPING.put("6", Line.SOLID);
	LINK_TYPE_MAPPING.put(0, LinkType.SIMPLE);
	LINK_TYPE_MAPPING.put(6, LinkType.STATUS);
	LINK_TYPE_MAPPING.put(7, LinkType.METRIC);
	LINK_TYPE_MAPPING.put(8, LinkType.METRIC);
    }
    
    /**
     * Holds the new template node for each map3 template id; being static, its entries persist
     * across transformer instances and are read by addTemplateProperties.
     */
    private static final Map<Long, INode> PREVIOUS_TEMPALTE_ID_TO_NEW_NODE = new HashMap<Long, INode>(10);
    /**
     * Substrings tried when a link's inbound metric name is absent from its service; the outbound
     * set below works the same way.
     */
    private static final Set<String> TRAFFIC_LINK_IN_METRIC_NAME = new HashSet<String>(6);
    static {
	TRAFFIC_LINK_IN_METRIC_NAME.add("inbound");
	TRAFFIC_LINK_IN_METRIC_NAME.add("inbounds");
	TRAFFIC_LINK_IN_METRIC_NAME.add("trafic_in");
	TRAFFIC_LINK_IN_METRIC_NAME.add("in_trafic");
	TRAFFIC_LINK_IN_METRIC_NAME.add("traffic_in");
	TRAFFIC_LINK_IN_METRIC_NAME.add("in_traffic");
    }
    
    private static final Set<String> TRAFFIC_LINK_OUT_METRIC_NAME = new HashSet<String>(6);
    static {
	TRAFFIC_LINK_OUT_METRIC_NAME.add("outbound");
	TRAFFIC_LINK_OUT_METRIC_NAME.add("outbounds");
	TRAFFIC_LINK_OUT_METRIC_NAME.add("trafic_out");
	TRAFFIC_LINK_OUT_METRIC_NAME.add("out_trafic");
	TRAFFIC_LINK_OUT_METRIC_NAME.add("traffic_out");
	TRAFFIC_LINK_OUT_METRIC_NAME.add("out_traffic");
    }
    
    /**
     * The media repository serves image lookups, the element repository receives created elements
     * and links, and the resource repository is searched for services and their metrics.
     */
    private final Extractor extractor;
    private final BrokerEventManager eventManager;
    private final RepositoryDecorator mediaRepository;
    private final RepositoryDecorator elementRepository;
    private final RepositoryDecorator resourceRepository;

    public ElementTransformer(
	    BrokerEventManager eventManager,
	    RepositoryDecorator elementRepository,
	    Extractor extractor,
	    RepositoryDecorator mediaRepository,
	    RepositoryDecorator resourceRepository) {
	this.extractor = extractor;
	this.eventManager = eventManager;
	this.mediaRepository = mediaRepository;
	this.elementRepository = elementRepository;
	this.resourceRepository = resourceRepository;
    }
    
    /**
     * Must be called for each template before transformLink handles links whose template id points
     * at it; a later call with the same id replaces the earlier node.
     */
    public void addPreviousLinkTemplate(Long previousId, INode newNode) {
	PREVIOUS_TEMPALTE_ID_TO_NEW_NODE.put(previousId, newNode);
    }
    
    /**
     * Copies the template node's id, link type and double flag into the link, then changes the
     * map3 link's own type code to that of the extracted template; transformLink reads this code
     * later to pick the link type, so the change affects its result.
     */
    private final void addTemplateProperties(Link link, Collection<PropertyValue> properties) {
	INode template = PREVIOUS_TEMPALTE_ID_TO_NEW_NODE.get(link.getTemplateId());
	if (template != null) {
	    properties.add(new PropertyValue(ElementPropertyDescriptors.TEMPLATE_ID, template.getId()));
	    properties.add(new PropertyValue(ElementPropertyDescriptors.LINK_TYPE, template.getProperty(ElementPropertyDescriptors.LINK_TYPE)));
	    properties.add(new PropertyValue(ElementPropertyDescriptors.LINK_IS_DOUBLE, template.getProperty(ElementPropertyDescriptors.LINK_IS_DOUBLE)));
	    // Reached only when the template node is registered; a missing extracted template leaves
	    // the link's type unchanged.
	    Link t = extractor.getLinkTemplates().get(link.getTemplateId());
	    if (t != null) {
		link.setType(t.getType());
	    }
	}
    }

    /**
     * Returns null for unknown map3 types; otherwise it collects geometry, style, resource and
     * layer properties and creates the node in the element repository.
     */
    public INode transformContainer(Container c) {
	TypeDescriptor type = TYPE_CONVERTOR.get(c.getType());
	if (type == null) {
	    return null;
	}
	List<PropertyValue> properties = new ArrayList<PropertyValue>(20);
	String width = c.getPropertyValue("width");
	String height = c.getPropertyValue("height");
	String backgroundColor = c.getPropertyValue("backgroundRGB");
	String fontColor = c.getPropertyValue("foregroundRGB");
	String opacity = c.getPropertyValue("opacity");
	String latlong = c.getPropertyValue(ElementPropertyDescriptors.LATLNG.id);
	String zoom = c.getPropertyValue("zoom");
	String isGeo = c.getPropertyValue(GeoPropertyDescriptors.IS_GEO.id);
	if (isGeo != null) {
	    properties.add(new PropertyValue(GeoPropertyDescriptors.IS_GEO, Boolean.parseBoolean(isGeo)));
	}
	if (zoom != null) {
	    properties.add(new PropertyValue(PropertyDescriptors.ZOOM, Double.parseDouble(zoom)));
	}
	if (latlong != null) {
	    properties.add(new PropertyValue(ElementPropertyDescriptors.LATLNG, LatLng.create(latlong)));
	}
	// Special case for widget
	String style = c.getPropertyValue("style");
	// - 0 -> aucun tracé ?
	// - 1 -> geometrical display
	// - 2 -> legend display
	// - 3 -> widget -
	if (style != null) {
	    // Style "3" swaps the element for a line chart widget and fills in 700x250 when the map3
	    // size is missing.
	    if ("3".equals(style)) {
		// Trick to get a widget
		type = WidgetTypes.WIDGET_LINE_CHART;
		// Just to have a good width and height
		width = width == null ? "700" : width;
		height = height == null ? "250" : height;
	    } else if ("1".equals(style)) {
		properties.add(new PropertyValue(PropertyDescriptors.STYLE, StyleTypes.GEOMETRIC_STYLE));
	    }
	}
	
	// Set label after ops
	properties.add(new PropertyValue(AObject.LABEL, c.getName()));
	// Kept as map3 coordinates unless both width and height are known, in which case non-resource
	// types are shifted to their centre.
	Integer x = c.getCoordX();
	Integer y = c.getCoordY();
	if (width != null && height != null) {
	    // Enforce a minimal size for views
	    if (style != null && "3".equals(style) == false && "1".equals(style) == false) {
	    	// Applies only to styles other than "1" and "3"; style "2" with 50x120 becomes 84x120.
	    	// A non-numeric size throws here.
	    	width = String.valueOf(Math.max(Integer.valueOf(width), 84));
	    	height = String.valueOf(Math.max(Integer.valueOf(height), 84));
	    }
	    properties.add(new PropertyValue(PropertyDescriptors.DIMENSION, Pos.create(width + "," + height)));
	    // Modify x&y to move element center
	    if (!RESOURCE_ELEMENTS.contains(type)) {
		// Integer division: x=10 with width 701 gives 360.
		x += Integer.parseInt(width) / 2;
		y += Integer.parseInt(height) / 2;
	    }
	}
	properties.add(new PropertyValue(PropertyDescriptors.POSITION, Pos.create(x, y)));
	properties.add(new PropertyValue(PropertyDescriptors.PREVIOUS_ID, c.getId()));
	
	if (c.getResourceId() != null) {
	    // The converted type is passed only so getResourceId can return -1 on null; it is never
	    // null at this point.
	    properties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_ID, getResourceId(c.getResourceId(), type)));
	}
	// Looked up with the original map3 code, so a shortcut or widget still gets whatever that code
	// maps to.
	properties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_TYPE, MAP3_TO_MAP4_TYPES.get(c.getType())));
	
	String fontData = c.getPropertyValue("fontData");
	if (fontData != null) {
	    // Only the fourth-field layout read by getFontFromString is accepted; fewer fields throw.
	    properties.add(new PropertyValue(PropertyDescriptors.FONT, getFontFromString(fontData)));
	}
	if (backgroundColor != null) {
	    // A colour string that does not match falls back to white through rgbToHex, as does a
	    // missing background here.
	    String hexaColor = rgbToHex(backgroundColor);
	    StudioColor studioColor = StudioColor.fromHexadecimal(hexaColor);
	    properties.add(new PropertyValue(PropertyDescriptors.COLOR, studioColor));
	} else {
	    properties.add(new PropertyValue(PropertyDescriptors.COLOR, StudioColor.WHITE));
	}
	if (fontColor != null) {
	    String hexaColor = rgbToHex(fontColor);
	    StudioColor studioColor = StudioColor.fromHexadecimal(hexaColor);
	    properties.add(new PropertyValue(PropertyDescriptors.FONT_COLOR, studioColor));
	}
	if (opacity != null) {
	    // Opacity must be a plain integer string; any other text throws.
	    properties.add(new PropertyValue(PropertyDescriptors.ALPHA, Integer.parseInt(opacity)));
	}
	if (type == ElementTypes.ELEMENT_MEDIA_IMAGE) {
	    ElementTransformer.addImageElementProperties(c, properties, mediaRepository);
	    // If there is no width, we search the real size in media module
	    if (width == null) {
		// Without a map3 width the image's own size is fetched by name; this appends a second
		// DIMENSION and POSITION after those already in the list, and a null resource id throws
		// here.
		this.addDimensionToImage(extractor.getImageNameFromId(Long.valueOf(c.getResourceId())), properties, x, y);
	    }
	} else if (type == ElementTypes.ELEMENT_SHAPE) {
	    ElementTransformer.addShapeProperties(c, properties);
	}
	
	// Squares, ellipses and images go to the background layer and everything else to the top
	// layer; shapes already carry a background LAYER from addShapeProperties.
	if (c.getType() == Map3Types.typeFormCarre || c.getType() == Map3Types.typeFormEllipse || c.getType() == Map3Types.typeImage) {
	    properties.add(new PropertyValue(PropertyDescriptors.LAYER, LayersRegistry.BACKGROUND_LAYER.toString()));
	} else {
	    properties.add(new PropertyValue(PropertyDescriptors.LAYER, LayersRegistry.getTopLayer()));
	}
	
	// Each call takes a new id from the shared sequence.
	return NodeFactories.INSTANCE.create(type, SequenceUtils.next(), properties, elementRepository);
    }

    /**
     * Creates the gate in the repository passed in, not in the element repository.
     */
    public INode transformGate(Container view, IRepository repository) {
	List<PropertyValue> properties = new ArrayList<PropertyValue>(10);
	// Copy name
	String gateName = view.getName();

	// The same fresh sequence value is used as both the node id and its PREVIOUS_ID.
	long previousGateId = SequenceUtils.next();
	// Add view name
	properties.add(new PropertyValue(AObject.LABEL, gateName));
	properties.add(new PropertyValue(PropertyDescriptors.PREVIOUS_ID, previousGateId));
	return NodeFactories.INSTANCE.create(GateTypes.GATE, previousGateId, properties, repository);
    }

    /**
     * Builds link properties in a fixed order; template handling must run first because it can
     * change the link's map3 type code, which is read below to pick the link type.
     */
    public INode transformLink(Link link, TypeDescriptor linkType) {
	List<PropertyValue> properties = new ArrayList<PropertyValue>(10);
	properties.add(new PropertyValue(PropertyDescriptors.DESCRIPTION, link.getAlias()));
	properties.add(new PropertyValue(AObject.LABEL, link.getName()));
	properties.add(new PropertyValue(ElementPropertyDescriptors.LINK_TARGET_ID, link.getTargetId()));
	properties.add(new PropertyValue(ElementPropertyDescriptors.LINK_SOURCE_ID, link.getSourceId()));
	// Template ids of zero or below mean the link has no template.
	if (link.getTemplateId() > 0) {
	    ElementTransformer.this.addTemplateProperties(link, properties);
	}

	// Thickness is the map3 size plus 1 (2 when no size is set)
	String stringSize = link.getPropertyValue("size");
	// A size of "3" gives a thickness of 4; the sentinel "-1" is treated as unset. A non-numeric
	// size throws.
	if (stringSize != null && "-1".equals(stringSize) == false) {
	    Integer size = Integer.parseInt(stringSize);
	    properties.add(new PropertyValue(PropertyDescriptors.THICKNESS, size + 1));
	} else {
	    properties.add(new PropertyValue(PropertyDescriptors.THICKNESS, 2));
	}
	
	// Get color
	String stringColor = link.getPropertyValue("color");
	if (stringColor != null) {
	    String hexaColor = rgbToHex(stringColor);
	    StudioColor studioColor = StudioColor.fromHexadecimal(hexaColor);
	    properties.add(new PropertyValue(PropertyDescriptors.COLOR, studioColor));
	}
	
	// Get line style (a lot of cases to handle)
	String style = link.getPropertyValue("line");
	if (style != null) {
	    // STYLE_MAPPING returns null for an unknown code, and that null is stored as the LINE
	    // value.
	    properties.add(new PropertyValue(PropertyDescriptors.LINE, STYLE_MAPPING.get(style)));
	}	
	
	// Every link is bound to its host and service pair as a service resource, whatever its link
	// type.
	Long serviceId = StudioIdUtils.createResourceId(link.getHostId(), link.getServiceId());
	properties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_ID, serviceId));
	properties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_TYPE, ResourceTypes.RESOURCE_SERVICE));
	
	// An unmapped code gives a null link type, which is stored and then takes the NEED_UPDATE
	// branch.
	LinkType lt = LINK_TYPE_MAPPING.get(link.getType());
	properties.add(new PropertyValue(ElementPropertyDescriptors.LINK_TYPE, lt));
	// Metric links get NEED_UPDATE from addMetricLinkRelations, which also adds a second LINK_TYPE
	// entry.
	if (lt == LinkType.METRIC) {
	    properties.addAll(addMetricLinkRelations(link));
	} else {
	    properties.add(new PropertyValue(PropertyDescriptors.NEED_UPDATE, true));
	}
	// The comparison is by reference against the template link type.
	if (linkType == TemplateTypes.TEMPLATE_LINK) {
	    // Update display of link
	    properties.add(new PropertyValue(PropertyDescriptors.DISPLAY_LABEL, false));
	}
	
	return NodeFactories.INSTANCE.create(linkType, SequenceUtils.next(), properties, elementRepository); 
    }

    /**
     * Adds nothing when the name is null or no image media carries that label.
     */
    private void addDimensionToImage(String name, Collection<PropertyValue> properties, int x, int y) {
	if (name != null) {
	    INode media = INodeUtils.findNode(
		    mediaRepository,
		    MediaTypes.MEDIA_IMAGE,
		    null,
		    new PropertyValue(AObject.LABEL, name));
	    if (media != null) {
		Pos dim = media.getProperty(PropertyDescriptors.DIMENSION);
		// Centres the element on its top-left point: x=100 with a width of 40 gives 120.0.
		Pos pos = Pos.create(x + dim.x / 2.0, y + dim.y / 2.0);
		properties.add(new PropertyValue(PropertyDescriptors.DIMENSION, media.getProperty(PropertyDescriptors.DIMENSION)));
		properties.add(new PropertyValue(PropertyDescriptors.POSITION, pos));
	    }
	}
    }

    /*
     * Build the metric link properties: the in/out metric names are checked against the metrics of the
     * link's service, and otherwise searched among known traffic metric names.
     */
    private Collection<PropertyValue> addMetricLinkRelations(Link link) {
	// Logs each step at trace level so the chosen metrics can be followed, then returns the
	// properties without adding them itself.
	eventManager.sync(LogEvent.trace(ElementTransformer.class, "Add metric for link"));
	Collection<PropertyValue> properties = new ArrayList<PropertyValue>(4);

	Long serviceId = StudioIdUtils.createResourceId(link.getHostId(), link.getServiceId());
	String metricIn = link.getPropertyValue("metricIn");
	String metricOut = link.getPropertyValue("metricOut");
	
	eventManager.sync(LogEvent.trace(ElementTransformer.class, "   metricIn : " + metricIn));
	eventManager.sync(LogEvent.trace(ElementTransformer.class, "   metricOut: " + metricOut));
	
	// The service is looked up by the same combined host and service id used for RESOURCE_ID in
	// transformLink.
	INode s = INodeUtils.findNode(
		resourceRepository,
		ResourceTypes.RESOURCE_SERVICE, 
		serviceId);

	// If service is found, list all metrics
	if (s != null) {
	    eventManager.sync(LogEvent.trace(ElementTransformer.class, "   Associated service: " + s.getLabel()));
	    StringBuilder metrics = new StringBuilder( "      List of available metrics:\n");
	    for (INodeRelation r : s.getRelations(StatusTypes.METRIC)) {
		metrics.append("         -> " + r.getTarget().getLabel() + "\n");
	    }
	    eventManager.sync(LogEvent.trace(ElementTransformer.class, metrics.toString()));
	} else {
	    eventManager.sync(LogEvent.trace(ElementTransformer.class, "   Associated service: NOT FOUND"));
	}

	// Runs even when the service was not found, and uses the raw names before the defaults below
	// are applied.
	INodeRelation r = INodeUtils.findRelationForTarget(s, StatusTypes.METRIC, null, new PropertyValue(AObject.LABEL, metricIn));
	boolean foundMetricIn = r != null;
	r = INodeUtils.findRelationForTarget(s, StatusTypes.METRIC, null, new PropertyValue(AObject.LABEL, metricOut));
	boolean foundMetricOut = r != null;
	// Defaults apply only to names that were missing, and only after the lookups above.
	metricIn = metricIn == null ? "traffic_in" : metricIn;
	metricOut = metricOut == null ? "traffic_out" : metricOut;
	
	// Search for new metric names
	if (s != null && !foundMetricIn) {
	    // Example: with no metricIn and a service metric labelled "Traffic_In_eth0", the lowercase
	    // test matches "traffic_in" and that label is kept; with no match, "traffic_in" stays.
	    metricIn = findMetricInService(TRAFFIC_LINK_IN_METRIC_NAME, s, metricIn, eventManager);
	    eventManager.sync(LogEvent.trace(ElementTransformer.class, "      Search metricIn: " + metricIn));
	}
	
	if (s != null && !foundMetricOut) {
	    metricOut = findMetricInService(TRAFFIC_LINK_OUT_METRIC_NAME, s, metricOut, eventManager);
	    eventManager.sync(LogEvent.trace(ElementTransformer.class, "      Search metricOut: " + metricOut));
	}
	
	eventManager.sync(LogEvent.trace(ElementTransformer.class,
		"   Conclusion:\n" +
	        "   MetricIn : " + metricIn + "\n" +
	        "   MetricOut: " + metricOut));

	properties.add(new PropertyValue(ElementPropertyDescriptors.METRIC_SOURCE, metricIn));
	properties.add(new PropertyValue(ElementPropertyDescriptors.METRIC_TARGET, metricOut));
	properties.add(new PropertyValue(ElementPropertyDescriptors.LINK_TYPE, LinkType.METRIC));
	// Only map3 code 7 marks a double link; code 8 is a single metric link.
	properties.add(new PropertyValue(ElementPropertyDescriptors.LINK_IS_DOUBLE, link.getType() == 7));
	// Set here for metric links, since transformLink adds NEED_UPDATE only in its non-metric
	// branch.
	properties.add(new PropertyValue(PropertyDescriptors.NEED_UPDATE, true));
	return properties;
    }

}
