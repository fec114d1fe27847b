/*
 * Declares the property descriptors for map elements and links. Each pairs a storage key with a
 * label, a value type, a default and a final flag, and some also name a category for grouping.
 * Labels from ElementMessages or StatusMessages are read when this class initializes. Reading a
 * static field of those classes runs their NLS setup first, so the labels hold loaded text.
 * Descriptors inherited from PropertyDescriptors stay reachable through this subclass.
 */
package com.dorvevia.studio.map.client.elements.model;

import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.status.message.StatusMessages;

public class ElementPropertyDescriptors extends PropertyDescriptors {

    /**
     * SYNCHRONIZED is the only descriptor here that passes true as its last argument; all the
     * others pass false.
     */
    public static final PropertyDescriptor<Boolean>     SYNCHRONIZED                        = new PropertyDescriptor<>("synchronizedResource", "Synchronized resource", Boolean.class, Boolean.FALSE, true);

    /**
     * LINKS is private to this class and GEO is protected so subclasses can reuse it. The
     * "Graphics" category below is written as a literal in three places, so all three spellings
     * must match.
     */
    private static final String                         LINKS                               = "Links";
    protected static final String                       GEO                                 = "Geo";

    /* Element properties and default values */
    public static final PropertyDescriptor<String>      URL                                 = new PropertyDescriptor<>("elementUrl", "URL", String.class, "http://", false);
    public static final PropertyDescriptor<Boolean>     OPEN_IN_NEW_TAB                     = new PropertyDescriptor<>("newTab", ElementMessages.openInNewTab, Boolean.class, Boolean.FALSE, false);

    /**
     * Template and resource ids default to -1L, so an unset id reads as -1; the link source and
     * target ids below default to null instead.
     */
    public static final PropertyDescriptor<Long>         TEMPLATE_ID                         = new PropertyDescriptor<>("templateId", "Template Id", Long.class, Long.valueOf(-1L), false);
    public static final PropertyDescriptor<Long>         RESOURCE_ID                         = new PropertyDescriptor<>("resourceId", "Resource id", Long.class, Long.valueOf(-1L), false);
    public static final PropertyDescriptor<TypeDescriptor> RESOURCE_TYPE                       = new PropertyDescriptor<>("resourceType", "Resource type", TypeDescriptor.class, null, false);
    public static final PropertyDescriptor<Boolean>     USE_RESOURCE_NAME                   = new PropertyDescriptor<>("useResourceName", "Use resource name", Boolean.class, Boolean.TRUE, false);
    public static final PropertyDescriptor<Boolean>     DISPLAY_PARENT_RESOURCE_NAME        = new PropertyDescriptor<>("displayParentResourceName", "Display parent resource name", Boolean.class, Boolean.FALSE, false);

    /**
     * The stored keys are metricName1 and metricName2, not names derived from the constants, so
     * persisted data uses those strings.
     */
    public static final PropertyDescriptor<String>      METRIC_SOURCE                       = new PropertyDescriptor<>("metricName1", "Metric source", LINKS, String.class, "", false);
    public static final PropertyDescriptor<String>      METRIC_TARGET                       = new PropertyDescriptor<>("metricName2", "Metric target", LINKS, String.class, "", false);
    public static final PropertyDescriptor<LinkType>    LINK_TYPE                           = new PropertyDescriptor<>("connectionType", "Type", LINKS, LinkType.class, LinkType.SIMPLE, false);

    /* Links */
    public static final PropertyDescriptor<Boolean>     LINK_IS_DOUBLE                      = new PropertyDescriptor<>("connectionDouble", "Double", LINKS, Boolean.class, Boolean.FALSE, false);
    public static final PropertyDescriptor<Long>        LINK_SOURCE_ID                      = new PropertyDescriptor<>("linkSourceId", "Source", LINKS, Long.class, null, false);
    public static final PropertyDescriptor<Long>        LINK_TARGET_ID                      = new PropertyDescriptor<>("linkTargetId", "Target", LINKS, Long.class, null, false);
    public static final PropertyDescriptor<String>      LINK_FILTER                         = new PropertyDescriptor<>("linkFilter", "Service", LINKS, String.class, "", false);

    // Colors
    public static final PropertyDescriptor<Boolean>     USE_BACKROUND_STATUS_COLOR          = new PropertyDescriptor<>("useBackgroundStatusColor", ElementMessages.useStatusColorAsBackground, "Graphics", Boolean.class, Boolean.TRUE, false);
    public static final PropertyDescriptor<Boolean>     USE_FONT_STATUS_COLOR               = new PropertyDescriptor<>("useFontStatusColor", ElementMessages.useStatusColorAsFont, "Graphics", Boolean.class, Boolean.FALSE, false);

    // Geo properties
    public static final PropertyDescriptor<LatLng>      LATLNG                              = new PropertyDescriptor<>("latlng", "LatLong", GEO, LatLng.class, LatLng.CENTER, ResourcePropertyDescriptors.COORDS_GEO, false);

    public static final PropertyDescriptor<Boolean>     DISPLAY_PERCENT                     = new PropertyDescriptor<>("displayPercent", ElementMessages.displayPercent, Boolean.class, Boolean.TRUE, false);

    // Show status value or not
    public static final PropertyDescriptor<Boolean>     DISPLAY_VALUE                       = new PropertyDescriptor<>("displayValue", ElementMessages.displayValue, "Graphics", Boolean.class, Boolean.TRUE, false);

    // Book keeping properties
    public static final PropertyDescriptor<Integer>     COUNT                               = new PropertyDescriptor<>("count", "count", Integer.class, Integer.valueOf(0), false);

    // The metric downloaded min value
    public static final PropertyDescriptor<Double>      METRIC1_MIN                         = new PropertyDescriptor<>("metric1Min", "metric1Min", Double.class, Double.valueOf(Double.NaN), false);

    // The metric downloaded max value
    public static final PropertyDescriptor<Double>      METRIC1_MAX                         = new PropertyDescriptor<>("metric1Max", "metric1Max", Double.class, Double.valueOf(Double.NaN), false);

    // The metric 2 downloaded min value
    public static final PropertyDescriptor<Double>      METRIC2_MIN                         = new PropertyDescriptor<>("metric2Min", "metric2Min", Double.class, Double.valueOf(Double.NaN), false);

    // The metric 2 downloaded max value
    public static final PropertyDescriptor<Double>      METRIC2_MAX                         = new PropertyDescriptor<>("metric2Max", "metric2Max", Double.class, Double.valueOf(Double.NaN), false);

    // Unit name of the first metric
    public static final PropertyDescriptor<String>      METRIC1_UNIT                        = new PropertyDescriptor<>("metric1UnitName", StatusMessages.unit, String.class, "", false);

    // Unit name of the second metric
    public static final PropertyDescriptor<String>      METRIC2_UNIT                        = new PropertyDescriptor<>("metric2UnitName", StatusMessages.unit, String.class, "", false);

}
